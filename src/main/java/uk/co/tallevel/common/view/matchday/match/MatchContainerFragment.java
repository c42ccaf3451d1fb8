/*
 * Hosts a tabbed match screen inside the parent fragment's layout. It takes a match id and a
 * current-match flag from saved state or fragment arguments, and from them picks two data URLs. It
 * then builds four pager pages, three on the overview URL and one on the commentary URL. onCreate
 * must create the adapter and page-change logger before onCreateView attaches them to the
 * ViewPager. onPause and onResume pass those lifecycle calls on to the logger.
 */
package uk.co.tallevel.common.view.matchday.match;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;

import java.util.ArrayList;

import uk.co.tallevel.common.view.common.PageChangeLogger;
import uk.co.tallevel.common.view.common.fragment.SimpleFragment;
import uk.co.tallevel.common.view.common.pager.PagerConfig;
import uk.co.tallevel.common.view.matchday.match.commentary.CommentaryFragment;
import uk.co.tallevel.fli.clubapp.R;

public class MatchContainerFragment extends SimpleFragment
{
	@Bind(R.id.viewPagerGeneric) ViewPager viewPager;
	@Bind(R.id.tabLayoutGeneric) TabLayout tabLayout;
	
	private MatchPagerAdapter adapter;
	private PageChangeLogger pageChangeLogger;
	
	boolean isCurrentMatch;
	String matchId;

	@Override
	public void onSaveInstanceState(Bundle outState) 
	{
		super.onSaveInstanceState(outState);
		
		// The id is written only when it is set, so a later restore finds no id and leaves matchId
		// as it was.
		if (matchId != null)
			outState.putString("id", matchId);
		
		outState.putBoolean("currentMatch", isCurrentMatch);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		if (savedInstanceState != null)
		{
			String matchId = savedInstanceState.getString("id");
			isCurrentMatch = savedInstanceState.getBoolean("currentMatch");
			
			// An empty or missing saved id is ignored, which leaves matchId null on this instance.
			if (matchId != null && matchId.length() > 0)
				this.matchId = matchId;
		}
		else
		{
			// A fresh creation needs arguments. The bundle built by MatchNavigationItem carries
			// only currentMatch, so on that route getString finds no id and returns null.
			this.matchId = getArguments().getString("id");
			isCurrentMatch = getArguments().getBoolean("currentMatch");
		}
		
		if (isCurrentMatch)
			overrideViewName("Current Match");
		
		String overviewUrl = "";
		String commentaryUrl = "";
		
		// The current-match pages use fixed URLs. Any other match appends matchId to both URLs.
		if (isCurrentMatch)
		{
			overviewUrl = "http://app.matchdata.example/MatchDataServer/opta?pageType=current&returnType=json&value=t57&v=3";
			commentaryUrl = "http://app.matchdata.example/MatchDataServer/opta?pageType=commentary&value=t57";
		}
		else
		{
			overviewUrl = "http://app.matchdata.example/MatchDataServer/opta?pageType=match&returnType=json&v=3&value=" + matchId;
			commentaryUrl = "http://app.matchdata.example/MatchDataServer/opta?pageType=matchCommentary&value=" + matchId;
		}
		
		ArrayList<PagerConfig> configs = new ArrayList<PagerConfig>();
		
		// Overview, Lineups and Stats all read the same overview URL. Only Commentary reads the
		// commentary URL.
		configs.add(new PagerConfig(overviewUrl, "Overview", OverviewFragment.class));
		configs.add(new PagerConfig(overviewUrl, "Lineups", LineupFragment.class));
		configs.add(new PagerConfig(overviewUrl, "Stats", StatsFragment.class));
		configs.add(new PagerConfig(commentaryUrl, "Commentary", CommentaryFragment.class));
		
		adapter = new MatchPagerAdapter(getChildFragmentManager(), configs);
		pageChangeLogger = new PageChangeLogger(adapter, "Match", getActivity().getApplicationContext(), snowplowTracker);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) 
	{
		View parentView = super.onCreateView(inflater, container, savedInstanceState);
		// The page layout is inflated without being attached and stored in the inherited view
		// field. It is then placed inside the parent layout's container below.
		view = inflater.inflate(R.layout.tablayout_viewpager, container, false);
		// Binding must come before the next lines, because they use viewPager and tabLayout.
		ButterKnife.bind(this, view);
		viewPager.setAdapter(adapter);
		viewPager.addOnPageChangeListener(pageChangeLogger);
		// This runs after setAdapter, so the tabs are built from the adapter's pages.
		tabLayout.setupWithViewPager(viewPager);
		
		ViewGroup containerView = (ViewGroup) parentView.findViewById(R.id.fragment_basefragment_layout_container);
		containerView.addView(view);
		
		return parentView;
	}

	@Override
	public void onPause() 
	{
		super.onPause();
		pageChangeLogger.onPause();
	}

	@Override
	public void onResume() 
	{
		super.onResume();
		pageChangeLogger.onResume();
	}
	
	@Override
	public String setTitle() 
	{
		return isCurrentMatch ? "Current Match" : "Match";
	}
}
