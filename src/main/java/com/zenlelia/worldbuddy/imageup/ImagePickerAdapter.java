package com.zenlelia.worldbuddy.imageup;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.lzy.imagepicker.bean.ImageItem;
import com.zenlelia.worldbuddy.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Grid of picked images followed by an "add" tile while fewer than maxImgCount are picked. A tap
 * reports the image's position, or IMAGE_ITEM_ADD (-1) for the add tile, together with the type
 * string given in setOnItemClickListener; a long press on an image reports its position.
 */
public class ImagePickerAdapter extends RecyclerView.Adapter<ImagePickerAdapter.SelectedPicViewHolder> {

    public static final int IMAGE_ITEM_ADD = -1;

    private final int maxImgCount;
    private final Context mContext;
    private final LayoutInflater mInflater;
    /** The picked images; the add tile is not in this list. */
    private List<ImageItem> mImages = new ArrayList<>();
    private OnRecyclerViewItemClickListener listener;
    private OnRecyclerViewItemLongClickListener longClickListener;
    private String type;

    public interface OnRecyclerViewItemClickListener {
        void onItemClick(View view, int position, String type);
    }

    public interface OnRecyclerViewItemLongClickListener {
        void onItemLongClick(View view, int position, String type);
    }

    public ImagePickerAdapter(Context context, List<ImageItem> data, int maxImgCount) {
        this.mContext = context;
        this.maxImgCount = maxImgCount;
        this.mInflater = LayoutInflater.from(context);
        setImages(data);
    }

    /**
     * Shows these images (copied); the add tile follows them while there is room for more.
     */
    public void setImages(List<ImageItem> data) {
        mImages = data == null ? new ArrayList<ImageItem>() : new ArrayList<>(data);
        notifyDataSetChanged();
    }

    /**
     * A copy of the images shown, without the add tile.
     */
    public List<ImageItem> getImages() {
        return new ArrayList<>(mImages);
    }

    /**
     * type is handed back with every tap, so one listener can serve several grids.
     */
    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener, String type) {
        this.listener = listener;
        this.type = type;
    }

    public void setLongClickListener(OnRecyclerViewItemLongClickListener longClickListener) {
        this.longClickListener = longClickListener;
    }

    private boolean hasAddTile() {
        return mImages.size() < maxImgCount;
    }

    @Override
    public int getItemCount() {
        return mImages.size() + (hasAddTile() ? 1 : 0);
    }

    @Override
    public SelectedPicViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SelectedPicViewHolder(mInflater.inflate(R.layout.item_image_picker, parent, false));
    }

    @Override
    public void onBindViewHolder(SelectedPicViewHolder holder, int position) {
        holder.bind(position);
    }

    public class SelectedPicViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {

        private final ImageView ivImg;
        private int clickPosition;

        public SelectedPicViewHolder(View itemView) {
            super(itemView);
            ivImg = (ImageView) itemView.findViewById(R.id.iv_image_picker_img);
        }

        void bind(int position) {
            itemView.setOnClickListener(this);
            if (position >= mImages.size()) {
                // The add tile.
                Glide.with(mContext).clear(ivImg);
                ivImg.setImageResource(R.drawable.image_picker_add);
                clickPosition = IMAGE_ITEM_ADD;
                itemView.setOnLongClickListener(null);
            } else {
                // A local file path or a url of an image already uploaded.
                Glide.with(mContext).load(mImages.get(position).path).into(ivImg);
                clickPosition = position;
                itemView.setOnLongClickListener(this);
            }
        }

        @Override
        public void onClick(View v) {
            if (listener != null) {
                listener.onItemClick(v, clickPosition, type);
            }
        }

        @Override
        public boolean onLongClick(View v) {
            if (longClickListener != null && clickPosition != IMAGE_ITEM_ADD) {
                longClickListener.onItemLongClick(v, clickPosition, type);
                return true;
            }
            return false;
        }
    }
}
