/*
 * Feeds a side-menu expandable list from SideMenuGroup objects, each holding NavigationItem
 * children. A group row shows either a childless group's own name and icon, or the group name with
 * an arrow that follows its expanded state. A child row shows the item's icon and string-resource
 * name. Every icon is tinted through applyFilter, and the groups list is read afresh on each call.
 */
package uk.co.tallevel.common.view.sidemenu;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.joanzapata.iconify.Icon;
import com.joanzapata.iconify.IconDrawable;
import com.joanzapata.iconify.fonts.MaterialIcons;

import timber.log.Timber;

import java.util.ArrayList;

import uk.co.tallevel.fli.clubapp.R;

public class SideMenuAdapter extends AnimatedExpandableListView.AnimatedExpandableListAdapter {


    /**
     * Kept by reference, not copied; every position passed to this adapter indexes straight into
     * this list and each group's items.
     */
    private ArrayList<SideMenuGroup> groups;
    private Context context;

    public SideMenuAdapter(Context context, ArrayList<SideMenuGroup> groups) {
        this.groups = groups;
        this.context = context;
    }

    public NavigationItem getChild(int groupPosition, int childPosition) {
        return groups.get(groupPosition).getItems().get(childPosition);
    }

    /**
     * Ids are the raw positions, so a child id is only unique within its own group.
     */
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public View getRealChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {

        NavigationItem child = getChild(groupPosition, childPosition);

        // A null convertView means there is no row to reuse. A reused row is fully re-bound below:
        // image, filter and text are all reset, so nothing from its earlier item carries over.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.sidemenu_item, null);
        }

        ImageView imageView = ButterKnife.findById(convertView, R.id.sidemenu_item_image_left);
        TextView textView = ButterKnife.findById(convertView, R.id.sidemenu_item_text);
        
        NavigationItemImage navigationItemImage = child.getNavigationItemImage();
        Icon iconIconify = navigationItemImage.getIconIconify();
        // An Iconify icon takes priority. When the image was built from a drawable id, the icon
        // field stays null and that id is shown instead.
        if(iconIconify == null) {
            imageView.setImageResource(navigationItemImage.getIconDrawable());
        } else {
            imageView.setImageDrawable(new IconDrawable(context, iconIconify).actionBarSize());
        }

        applyFilter(imageView);
        textView.setText(context.getString(child.getNameRes()));

        return convertView;
    }

    public int getRealChildrenCount(int groupPosition) {
        final SideMenuGroup group = groups.get(groupPosition);
        // A group whose name is the empty string reports no children, so it never opens even if it
        // has items; name "" with three items gives 0, while name "Club" with three items gives 3.
        return group.getName().isEmpty() ? 0 : group.getItems().size();
    }

    public SideMenuGroup getGroup(int groupPosition) {
        return groups.get(groupPosition);
    }

    public int getGroupCount() {
        return groups.size();
    }

    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {

        final SideMenuGroup group = getGroup(groupPosition);

        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.sidemenu_group, null);
        }
               
        ImageView imageView = ButterKnife.findById(convertView, R.id.sidemenu_group_item_image_left);
        TextView textView = ButterKnife.findById(convertView, R.id.sidemenu_group);
        
        // Childless groups carry their own image and name lookup; every other group gets the arrow
        // below.
        if(group instanceof ChildlessSideMenuGroup) {
            ChildlessSideMenuGroup childlessSideMenuGroup = (ChildlessSideMenuGroup)group;
            
            //Set name
            textView.setText(childlessSideMenuGroup.getName(context));
            
            //Set image
            try {
                Icon iconIconify = childlessSideMenuGroup.getNavigationItemImage().getIconIconify();
                if(iconIconify != null) {
                    imageView.setImageDrawable(new IconDrawable(context, iconIconify).actionBarSize());
                } else {
                    // 24dp converted to pixels for the current screen, e.g. 48 px at a density of
                    // 2.0, so Glide scales the drawable into a square of that size.
                    int logoSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, context.getResources().getDisplayMetrics());
                    Glide.with(context).load(childlessSideMenuGroup.getNavigationItemImage().getIconDrawable()).override(logoSize, logoSize).fitCenter()
                            .into(imageView);
                }

                applyFilter(imageView);
                
            } catch (Exception ex) {
                // A failure while loading or tinting the icon is only logged; the row is still
                // returned with its name already set.
                Timber.e(ex, "Could not set side menu icon");
            }
        }else {
            // The arrow points up while the group is expanded and down while it is collapsed, so
            // it flips when the row is re-bound after a toggle.
            MaterialIcons materialIcons = (isExpanded) ? MaterialIcons.md_arrow_drop_up : MaterialIcons.md_arrow_drop_down;

            imageView.setImageDrawable(new IconDrawable(context, materialIcons).actionBarSize());
            applyFilter(imageView);

            textView.setText(group.getName());
        }

        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * SRC_ATOP keeps each icon's alpha shape and paints it in the action bar text colour, so
     * drawable icons and font icons look alike.
     */
    private void applyFilter(ImageView iv) {
        iv.setColorFilter(new PorterDuffColorFilter(context.getResources().getColor(R.color.actionBarTextColour), PorterDuff.Mode.SRC_ATOP));
    }
}
