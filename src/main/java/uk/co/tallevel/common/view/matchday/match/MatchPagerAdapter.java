/*
 * Pager adapter for the match screen. At construction it only passes the fragment manager and page
 * configurations on to GenericAdapter.
 */
package uk.co.tallevel.common.view.matchday.match;

import android.support.v4.app.FragmentManager;

import java.util.ArrayList;

import uk.co.tallevel.common.view.common.pager.GenericAdapter;
import uk.co.tallevel.common.view.common.pager.PagerConfig;

public class MatchPagerAdapter extends GenericAdapter
{
	public MatchPagerAdapter(FragmentManager manager, ArrayList<PagerConfig> pagerConfigs) 
	{
		super(manager);
		setPagerConfigs(pagerConfigs);
	}
}
