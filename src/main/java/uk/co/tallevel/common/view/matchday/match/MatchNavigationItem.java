/*
 * Builds a side-menu entry that opens MatchContainerFragment. It passes, as a fragment argument,
 * whether that fragment shows the current match.
 */
package uk.co.tallevel.common.view.matchday.match;

import android.os.Bundle;

import uk.co.tallevel.common.view.sidemenu.NavigationItem;
import uk.co.tallevel.common.view.sidemenu.NavigationItemImage;

public class MatchNavigationItem extends NavigationItem {

	public static final String CURRENT_MATCH_BUNDLE_KEY = "currentMatch";
	
	/**
	 * The constructor is private, so instances come only from Builder.build(). Any field that is
	 * not set keeps its Java default: name 0, icon null, currentMatch false.
	 */
	private MatchNavigationItem(Builder builder)
	{
		super(builder.name, builder.navigationItemImage, MatchContainerFragment.class, builder.getBundle());
	}
	
	public static final class Builder
	{
		private int name;
		private NavigationItemImage navigationItemImage;
		private boolean currentMatch;
		
		public Builder() 
		{
			
		}
		
		public Builder name(int name) 
		{
			this.name = name;
			return this;
		}
		
		public Builder icon(NavigationItemImage navigationItemImage) 
		{
			this.navigationItemImage = navigationItemImage;
			return this;
		}
		
		public Builder currentMatch(boolean currentMatch)
		{
			this.currentMatch = currentMatch;
			return this;
		}
		
		/**
		 * The key is the one MatchContainerFragment reads from its arguments in onCreate. No match
		 * id is added here.
		 */
		public Bundle getBundle()
		{
			Bundle result = new Bundle();
			result.putBoolean(CURRENT_MATCH_BUNDLE_KEY, this.currentMatch);
			
			return result;
		}
		
		public MatchNavigationItem build() 
		{
			return new MatchNavigationItem(this);
		}
	}
}
