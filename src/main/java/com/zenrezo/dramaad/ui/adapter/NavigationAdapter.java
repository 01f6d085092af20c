/*
 * RecyclerView adapter for a single-row bottom bar, where each MenuItem shows an icon and a title.
 * The item at mSelectedPosition is bound as selected. A tap asks the OnNavigationListener first
 * and moves the selection only if it returns true, so without a listener taps change nothing. On
 * attach the adapter installs a GridLayoutManager whose span count equals the item count, so all
 * items share the width equally.
 */
package com.zenrezo.dramaad.ui.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenrezo.dramaad.R;

import java.util.ArrayList;
import java.util.List;

/**
 *    desc   : 底部导航栏适配器：一行等宽的条目，选中的条目显示选中状态
 */
public final class NavigationAdapter extends RecyclerView.Adapter<NavigationAdapter.ViewHolder> {

    private final Context mContext;
    private final List<MenuItem> mItems = new ArrayList<>();

    /** 当前选中条目位置 */
    private int mSelectedPosition = 0;

    /** 导航栏点击监听 */
    private OnNavigationListener mListener;

    public NavigationAdapter(Context context) {
        mContext = context;
    }

    public void addItem(MenuItem item) {
        mItems.add(item);
        // Only announces the new row. The span count is fixed at attach time, so items added later
        // wrap onto a new row instead of narrowing the others.
        notifyItemInserted(mItems.size() - 1);
    }

    public void setSelectedPosition(int position) {
        mSelectedPosition = position;
        // A full rebind, so both the old and the new selected rows update their selected state.
        notifyDataSetChanged();
    }

    public void setOnNavigationListener(OnNavigationListener listener) {
        mListener = listener;
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        // Items must be added before attaching: with zero items the span count would be 0, which
        // GridLayoutManager rejects with an IllegalArgumentException. With 4 items, each takes a
        // quarter of the width.
        super.onAttachedToRecyclerView(recyclerView);
        // 所有条目排成一行，宽度平分
        recyclerView.setLayoutManager(new GridLayoutManager(mContext, getItemCount()));
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.home_navigation_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        MenuItem item = mItems.get(position);
        holder.mIconView.setImageDrawable(item.getDrawable());
        holder.mTitleView.setText(item.getText());
        holder.itemView.setSelected(position == mSelectedPosition);
    }

    final class ViewHolder extends RecyclerView.ViewHolder {

        private final ImageView mIconView;
        private final TextView mTitleView;

        ViewHolder(View itemView) {
            super(itemView);
            mIconView = itemView.findViewById(R.id.iv_home_navigation_icon);
            mTitleView = itemView.findViewById(R.id.tv_home_navigation_title);
            itemView.setOnClickListener(v -> {
                // The position is read at click time, so it stays correct after inserts; only the
                // listener's true result commits the change.
                int position = getAdapterPosition();
                if (mListener != null && mListener.onNavigationItemSelected(position)) {
                    setSelectedPosition(position);
                }
            });
        }
    }

    /**
     * 条目数据
     */
    public static class MenuItem {

        private final String mText;
        private final Drawable mDrawable;

        public MenuItem(String text, Drawable drawable) {
            mText = text;
            mDrawable = drawable;
        }

        public String getText() {
            return mText;
        }

        public Drawable getDrawable() {
            return mDrawable;
        }
    }

    public interface OnNavigationListener {

        /**
         * 导航栏条目点击回调
         *
         * @param position      位置
         * @return              是否切换到这个位置
         */
        boolean onNavigationItemSelected(int position);
    }
}
