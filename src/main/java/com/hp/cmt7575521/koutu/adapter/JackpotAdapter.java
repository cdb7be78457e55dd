/*
 * Shows prize-draw entries in a RecyclerView, with one load-more footer row always placed after
 * the data. The constructor takes a shared list and a status string `v`. Every bound row reads `v`
 * to pick its state label, and in state "2" that label also becomes a button. The button hands the
 * row's entry to the listener registered through setOnItemClickListener. addMoreItem appends to
 * the same list and redraws everything, so the footer moves to the new last position.
 */
package com.hp.cmt7575521.koutu.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hp.cmt7575521.koutu.R;
import com.hp.cmt7575521.koutu.been.Superjackpotbeen;
import com.hp.cmt7575521.koutu.imgshow.xUtilsImageUtils;

import java.util.List;

public class JackpotAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private LayoutInflater mInflater;
    private List<Superjackpotbeen> mTitles = null;
    private Context context;
    /**
     * Status code fixed for the adapter's lifetime: "0", "1" and "2" each pick a label in
     * onBindViewHolder, so every row in one adapter shows the same state.
     */
    private String v;
    //上拉加载更多
    public static final int PULL_UP_LOAD_MORE = 0;
    //正在加载中
    public static final int LOADING_MORE = 1;
    //普通Item View
    private static final int TYPE_ITEM = 0;
    //脚布局
    private static final int TYPE_FOOTER = 1;
    //上拉加载更多状态-默认为0
    private int load_more_status = 0;

    public JackpotAdapter(Context context, List<Superjackpotbeen> titles,String v) {
        this.v=v;
        mTitles = titles;
        this.context = context;
        mInflater = LayoutInflater.from(context);
    }

    //判断当前item是否是footview
    @Override
    public int getItemViewType(int position) {
        // The footer is always the last position because getItemCount reserves one extra slot;
        // with 3 entries the count is 4 and only position 3 returns TYPE_FOOTER.
        if (position + 1 == getItemCount()) {
            return TYPE_FOOTER;
        } else {
            return TYPE_ITEM;
        }
    }

    @Override
    public int getItemCount() {
        // The extra slot is the footer, so an empty list still yields one row.
        return mTitles.size() + 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        RecyclerView.ViewHolder holder = null;
        // Only the two types produced by getItemViewType reach here; any other value would return
        // a null holder.
        if (viewType == TYPE_ITEM) {
            View view = mInflater.inflate(R.layout.jackpotpage, viewGroup, false);
            holder = new ItemViewHolder(view);
        } else if (viewType == TYPE_FOOTER) {
            View foot_view = mInflater.inflate(R.layout.recycler_load_more_layout, viewGroup, false);
            holder = new FootViewHolder(foot_view);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        if (viewHolder instanceof ItemViewHolder) {
            ItemViewHolder holders = (ItemViewHolder) viewHolder;
            // Item positions index straight into mTitles, which is valid because the footer only
            // ever takes the slot after the last entry.
            final Superjackpotbeen superjackpotbeen =mTitles.get(position);
            holders.jackpot_name.setText(superjackpotbeen.getName());
            holders.jackpot_pfname.setText(superjackpotbeen.getPfname());
            // The stored image path is appended to a fixed host prefix before loading; the last
            // argument is passed through to display unchanged.
            xUtilsImageUtils.display(holders.jackpot_image,"http://www.shop-host.example/"+ superjackpotbeen.getImageurl(),5);
            if(v.equals("0")){
                holders.jackpot_state.setText("已结束");
            }
            if(v.equals("2")){
                holders.jackpot_state.setText("参与");
                // Only state "2" makes the label clickable; the listener must already be set
                // through setOnItemClickListener, since it is read at tap time.
                holders.jackpot_state.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        pOnItemClickListener.onItemClick(superjackpotbeen);
                    }
                });
            }
            if(v.equals("1")){
                holders.jackpot_state.setText("已开奖");
            }

            // The adapter position is stored as the row's tag for code that later reads it from
            // the view.
            holders.itemView.setTag(position);

        } else if (viewHolder instanceof FootViewHolder) {
            FootViewHolder footHolder = (FootViewHolder) viewHolder;
            // The footer's loading area is hidden on every bind.
            footHolder.lod.setVisibility(View.GONE);

        }
    }


    public void addMoreItem(List<Superjackpotbeen> newDatas) {
        // The new entries go into the same list object the caller passed in, and the full redraw
        // also re-binds the footer at its new position.
        mTitles.addAll(newDatas);
        notifyDataSetChanged();
    }
    public void changeMoreStatus(int status) {
        load_more_status = status;
        notifyDataSetChanged();
    }

    public static class ItemViewHolder extends RecyclerView.ViewHolder {
        public RelativeLayout  jackpot_layout;
        public ImageView jackpot_image;
        public TextView jackpot_name;
        public TextView jackpot_pfname;
        public TextView jackpot_state;


        public ItemViewHolder(View view) {
            super(view);
            jackpot_image = (ImageView) view.findViewById(R.id.commodity_item__img);
            jackpot_name = (TextView) view.findViewById(R.id.commodity_item__name);
            jackpot_pfname= (TextView) view.findViewById(R.id.commodity_item__pfname);
            jackpot_layout = (RelativeLayout) view.findViewById(R.id.jackpot_item__layout);
            jackpot_state = (TextView) view.findViewById(R.id.commodity_item__jieshu);
        }
    }

    public static class FootViewHolder extends RecyclerView.ViewHolder {

        private TextView foot_view_item_tv;
        private RelativeLayout lod;
        public FootViewHolder(View view) {
            super(view);
            foot_view_item_tv = (TextView) view.findViewById(R.id.foot_view_item_tv);
            lod = (RelativeLayout) view.findViewById(R.id.lod);
        }
    }

    private POnItemClickListener pOnItemClickListener;
    public void setOnItemClickListener(POnItemClickListener pOnItemClickListener) {
        this.pOnItemClickListener = pOnItemClickListener;
    }
    /**
     * onItemClick is fired by the state label in state "2"; onItemLongClick is never invoked by
     * this adapter.
     */
    public interface POnItemClickListener{
        void onItemClick(Superjackpotbeen superjackpotbeen);
        void onItemLongClick(View view, int position);

    }
}
