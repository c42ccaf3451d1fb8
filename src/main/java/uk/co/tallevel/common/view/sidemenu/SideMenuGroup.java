/*
 * Holds a menu group's name, its NavigationItem list and an optional image. A group is built
 * either directly from a list or through Builder, which collects items one at a time. The name is
 * fixed once set, while the list is kept by reference, so later changes to it show in the group.
 */
package uk.co.tallevel.common.view.sidemenu;

import java.util.ArrayList;
import java.util.List;

public class SideMenuGroup {
    
    private List<NavigationItem> items;
    private final String name;
    private NavigationItemImage navigationItemImage;

    public SideMenuGroup(String name, List<NavigationItem> items) {
        this.name = name;
        this.items = items;
    }  
    
    public SideMenuGroup(String name, NavigationItemImage navigationItemImage, List<NavigationItem> items) {
        this.name = name;
        this.navigationItemImage = navigationItemImage;
        this.items = items;
    }
    
    /**
     * Groups made by Builder get no image, so getNavigationItemImage returns null for them.
     */
    private SideMenuGroup(Builder builder) {
        this.name = builder.name;
        this.items = builder.items;
    }

    public List<NavigationItem> getItems() {
        return items;
    }

    public String getName() {
        return name;
    }

    public NavigationItemImage getNavigationItemImage() {
        return this.navigationItemImage;
    }

    public static final class Builder {
        private final String name;
        private ArrayList<NavigationItem> items = new ArrayList<>();
        
        public Builder(String name){
            this.name = name;
        }
        
        public Builder addItem(NavigationItem item){
            this.items.add(item);
            return this;
        }
                
        /**
         * The new group takes the builder's own list, so items added to this builder after build
         * also appear in that group.
         */
        public SideMenuGroup build(){
            return new SideMenuGroup(this);
        }
    }
}
