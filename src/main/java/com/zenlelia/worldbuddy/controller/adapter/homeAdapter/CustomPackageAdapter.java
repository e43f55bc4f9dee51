/*
 * Lists custom service packages, each row showing the package photo, title and dollar price.
 * setData copies the package's item ids into a fresh list and wires a row click that opens
 * CustomServiceDetailActivity. That screen receives the name, content, price, id and id list. If
 * both the title and the content are empty, the screen is still started, but with no extras. The
 * intent carries no FLAG_ACTIVITY_NEW_TASK, so context must be able to start an activity on its
 * own, as an Activity can.
 */
package com.zenlelia.worldbuddy.controller.adapter.homeAdapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.zenlelia.worldbuddy.R;
import com.zenlelia.worldbuddy.bean.homePageBean.CustomPackageBean;
import com.zenlelia.worldbuddy.view.homepage.CustomServiceDetailActivity;

import java.util.ArrayList;
import java.util.List;

public class CustomPackageAdapter extends RecyclerView.Adapter<CustomPackageAdapter.ViewHolder> {
    private final Context context;
    private List<CustomPackageBean.DataBean> items;
    private List<String> item_id;

    public CustomPackageAdapter(Context context, List<CustomPackageBean.DataBean> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context)
                .inflate(R.layout.item_custom_package, parent, false);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }


    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.setData(position);
    }

    @Override
    public int getItemCount() {
        // A null list shows no rows instead of failing.
        return items == null ? 0 : items.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_package_name, tv_package_price;
        private ImageView img_package;
        private LinearLayout ll_package;

        public ViewHolder(View itemView) {
            super(itemView);
            img_package = (ImageView) itemView.findViewById(R.id.img_package);
            tv_package_name = (TextView) itemView.findViewById(R.id.tv_package_name);
            tv_package_price = (TextView) itemView.findViewById(R.id.tv_package_price);
            ll_package = (LinearLayout) itemView.findViewById(R.id.ll_package);
        }

        public void setData(final int position) {
            // Every field is read through getPackageX(), so each item must carry a package object.
            String imageUrl = items.get(position).getPackageX().getPhoto();
            // The options become the defaults of Glide's request manager for this context. If the
            // URL is a video, frame(3000000) takes the frame 3 s in, and a failed load shows xxx2.
            Glide.with(context)
                    .setDefaultRequestOptions(
                            new RequestOptions()
                                    .frame(3000000)
                                    .centerCrop()
                                    .error(R.mipmap.xxx2)
                                    .placeholder(R.mipmap.xxx1))
                    .load(imageUrl)
                    .into(img_package);
            final String name = items.get(position).getPackageX().getTitle();
            tv_package_name.setText(name);
            // The price follows a dollar sign, so a price of 25 shows as $25.
            tv_package_price.setText("$" + items.get(position).getPackageX().getPrice());
            final String introduce = items.get(position).getPackageX().getContent();
            // each row keeps its own id list so a click sends this package's ids
            final ArrayList<String> ids = new ArrayList<>();
            // The field ends up holding only the list of the last row bound; the click handler
            // uses the captured local ids.
            item_id = ids;
            int count = items.get(position).getPackageX().getItem_id().size();
            // Example: item ids ["3","7"] give count 2 and ids ["3","7"], which travel as the
            // item_id extra.
            for (int i = 0; i < count; i++) {
                ids.add(items.get(position).getPackageX().getItem_id().get(i));
            }
            ll_package.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent i = new Intent(context, CustomServiceDetailActivity.class);
                    // name and introduce must not be null here; when both are empty, the intent
                    // goes out with no extras.
                    if (name.isEmpty() && introduce.isEmpty()) {

                    } else {
                        i.putExtra("name", items.get(position).getPackageX().getTitle());
                        i.putExtra("introduce", introduce);
                        i.putExtra("price",items.get(position).getPackageX().getPrice());
                        // The id is sent as a String by joining it to an empty string.
                        i.putExtra("id", items.get(position).getPackageX().getId() + "");
                        i.putStringArrayListExtra("item_id", ids);
                    }
                    context.startActivity(i);
                }
            });

        }
    }
}
