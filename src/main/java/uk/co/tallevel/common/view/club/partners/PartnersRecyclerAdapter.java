/*
 * Adapts a list of Partner objects to RecyclerView rows, each showing the partner's image and
 * opening its URL as an external link when the row is tapped. The adapter owns the list, which
 * changes only through addAll; that call replaces the contents wholesale and notifies the view.
 */
package uk.co.tallevel.common.view.club.partners;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.List;

import uk.co.tallevel.common.view.club.partners.model.Partner;
import uk.co.tallevel.common.view.common.fragment.HiveCoreFragment;
import uk.co.tallevel.fli.clubapp.R;

public class PartnersRecyclerAdapter extends RecyclerView.Adapter<PartnersRecyclerAdapter.PartnersViewHolder> {

    private Context mContext;

    /**
     * Starts empty, so getItemCount returns zero until addAll is first called.
     */
    private List<Partner> mData;

    public PartnersRecyclerAdapter(Context context) {
        mContext = context;
        mData = new ArrayList<Partner>();
    }

    @Override
    public PartnersViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against parent but not attached, since RecyclerView attaches the row itself.
        View view = LayoutInflater.from(mContext).inflate(R.layout.fragment_partner_row, parent, false);
        return new PartnersViewHolder(view);
    }

    @Override
    public void onBindViewHolder(PartnersViewHolder holder, final int position) {
        final Partner partner = mData.get(position);
        holder.image.setImageBitmap(partner.getImage());
        // A fresh listener is set on each bind so a recycled row opens the partner now at its
        // position, not the one it showed before.
        holder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              HiveCoreFragment.launchExternalLink(partner.getUrl(), "", "PartnerLink", mContext);
            }
        });
    }

    /**
     * Clearing first makes repeated refreshes replace rows instead of duplicating them; the
     * elements are copied into mData, so later changes to the argument list do not reach the
     * adapter.
     */
    public void addAll(ArrayList<Partner> data) {
        mData.clear();
        mData.addAll(data);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    /**
     * Static holder object for Partner
     */
    public static class PartnersViewHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.fragment_partner_row_layout) LinearLayout layout;
        @Bind(R.id.fragment_partner_row_image) ImageView image;

        public PartnersViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
