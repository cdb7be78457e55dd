/*
 * Shows flash-sale goods in a RecyclerView, with no footer row. The constructor's NUMTIMECHENGSE
 * value and each item's remaining stock together pick the text of the action label. The label then
 * becomes a button. A tap passes the item and that exact label text to the listener from
 * setOnItemClickListener, so the caller can tell what the user pressed.
 */
package com.hp.cmt7575521.koutu.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.hp.cmt7575521.koutu.R;
import com.hp.cmt7575521.koutu.been.CommodityInformation;
import com.hp.cmt7575521.koutu.imgshow.xUtilsImageUtils;

import java.util.List;

public class MiaoshaAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<CommodityInformation> mTitles = null;
    private Context context;
    private LayoutInflater mInflater;
    /**
     * Sale phase shared by every row: 3 shows "立即抢购", 1 shows "待抢购", 2 shows "已结束" on items that
     * still have stock.
     */
    private int NUMTIMECHENGSE;


    public MiaoshaAdapter(Context context, List<CommodityInformation> titles, int NUMTIMECHENGSE) {
        mTitles = titles;
        this.context = context;
        this.NUMTIMECHENGSE = NUMTIMECHENGSE;
        mInflater = LayoutInflater.from(context);
    }



    @Override
    public int getItemCount() {
        // The count equals the list size exactly; this adapter has no footer slot.
        return mTitles.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = mInflater.inflate(R.layout.miaosha_commodity, viewGroup, false);
        ItemViewHolder holders = new ItemViewHolder(view);
        return holders;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        ItemViewHolder holders = (ItemViewHolder) viewHolder;
        final CommodityInformation commodityInformation = mTitles.get(position);
        // The image path is appended to a fixed host prefix; the last argument is passed through
        // to display unchanged.
        xUtilsImageUtils.display(holders.commodity_image, "http://www.shop-host.example/" + commodityInformation.getImageurl(), 5);
        holders.commodity_name.setText(commodityInformation.getName());
        // The "original" credit shown is the current credit plus 99, e.g. J_credit "150" displays
        // "原积分:249"; J_credit must be a decimal integer string or parseInt throws
        // NumberFormatException.
        holders.commodity_price.setText("原积分:" + (Integer.parseInt(commodityInformation.getJ_credit()) + 99));
        holders.commodity_sold.setText("剩余:" + commodityInformation.getShopfl());
        holders.commodity_nprice.setText("现积分:" + commodityInformation.getJ_credit());
        // A stock of "0" shows "已售罄" regardless of the sale phase.
        if (!commodityInformation.getShopfl().equals("0")) {
            if (NUMTIMECHENGSE == 3) {
                holders.miaosha_state.setText("立即抢购");
            } else if (NUMTIMECHENGSE == 1) {
                holders.miaosha_state.setText("待抢购");
            } else if (NUMTIMECHENGSE == 2) {
                holders.miaosha_state.setText("已结束");
            }
        } else {
            holders.miaosha_state.setText("已售罄");
        }
        // The label is read back after it is set, so the click passes exactly the state text the
        // user saw.
        final String value = holders.miaosha_state.getText().toString();
        holders.miaosha_state.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener is read at tap time and must be set through setOnItemClickListener
                // first.
                pOnItemClickListener.onItemClick(commodityInformation, value);

            }
        });

        holders.itemView.setTag(position);

    }


    public static class ItemViewHolder extends RecyclerView.ViewHolder {
        public ImageView commodity_image;
        public TextView commodity_name;
        public TextView commodity_price;
        public TextView commodity_sold;
        public TextView miaosha_state;
        public TextView commodity_nprice;

        public ItemViewHolder(View view) {
            super(view);
            commodity_image = (ImageView) view.findViewById(R.id.commodity_item__img);
            commodity_name = (TextView) view.findViewById(R.id.commodity_item__name);
            commodity_price = (TextView) view.findViewById(R.id.commodity_item__price);
            commodity_sold = (TextView) view.findViewById(R.id.commodity_item__sold);
            miaosha_state = (TextView) view.findViewById(R.id.miaosha_state);
            commodity_nprice = (TextView) view.findViewById(R.id.commodity_item__nprice);
        }
    }

    private POnItemClickListener pOnItemClickListener;

    public void setOnItemClickListener(POnItemClickListener pOnItemClickListener) {
        this.pOnItemClickListener = pOnItemClickListener;
    }

    /**
     * onItemClick receives the item and the label text; onItemLongClick is never invoked by this
     * adapter.
     */
    public interface POnItemClickListener {
        void onItemClick(CommodityInformation commodityInformation, String value);

        void onItemLongClick(View view, int position);

    }


}
