/*
 * Binds tip messages into the item_message layout, sizing the row and picture from the screen
 * width and choosing between a "new" badge and an "updated" badge. The badges are decided in two
 * passes. The first uses the item's the_new flag, the second the day difference between the tip's
 * end time and now, and the second can override the first. Every row reports view type 0.
 */
package com.garrolia.topline.components.model;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.garrolia.library.holder.ViewHolders.BindingViewHolder;
import com.garrolia.library.entries.MessageResponse;
import com.garrolia.topline.R;
import com.garrolia.topline.databinding.ItemMessageBinding;
import com.garrolia.topline.utils.DateUtils;
import com.quanevik.appshelf.recycler.multitype.ItemSource;

public class MessageItemAdapter extends BaseItemAdapter<MessageResponse.TipListBean> {


    private Context context;
    private int screenWidth,screenHeight;

    public MessageItemAdapter(LayoutInflater inflater, Context context,int screenWidth,int screenHeight) {
        super(inflater);
        this.context = context;
        this.screenWidth = screenWidth;
        this.screenHeight = screenHeight;
    }

    @Override
    public int getItemViewType(ItemSource<MessageResponse.TipListBean, BindingViewHolder> source) {
        return 0;
    }

    @Override
    public void onBindViewHolder(ItemSource<MessageResponse.TipListBean, BindingViewHolder> source, int position, BindingViewHolder holder) {
        MessageResponse.TipListBean tip = source.getItem(position);
        ItemMessageBinding binding = (ItemMessageBinding) holder.getBinding();
        ViewGroup.LayoutParams layoutParams = binding.itemLayout.getLayoutParams();
        // The row and picture are five sixths of the screen wide, and the picture a quarter of it
        // tall, so a 1080 px screen gives 900 wide and 270 tall.
        layoutParams.width = screenWidth*5/6;
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;

        binding.itemLayout.setLayoutParams(layoutParams);
        ViewGroup.LayoutParams ivPictureLayoutParams = binding.ivPicture.getLayoutParams();
        ivPictureLayoutParams.width = screenWidth*5/6;
        ivPictureLayoutParams.height = screenWidth/4;
        binding.ivPicture.setLayoutParams(ivPictureLayoutParams);

        binding.setTipItem(tip);
        // A value of "0" shows the new badge, and any other value hides both badges. the_new must
        // be non-null here.
        if(tip.the_new.equals("0")){
            binding.ivNew.setVisibility(View.VISIBLE);
            binding.ivUpdated.setVisibility(View.GONE);
        }else{
            binding.ivNew.setVisibility(View.GONE);
            binding.ivUpdated.setVisibility(View.GONE);
        }
        long now = DateUtils.getCurrentTime();
        // Only whether the difference is negative, zero or positive is used below.
        int days = DateUtils.daysDifference(tip.end,now);
        // Negative difference: the updated badge replaces the new badge.
        if(days < 0){
            binding.ivUpdated.setVisibility(View.VISIBLE);
            binding.ivNew.setVisibility(View.GONE);
        }else if(days == 0){
            // Same-day case: both times are formatted and compared by DateUtils.isNotAfter, and
            // only when that returns false is the updated badge shown in place of the new badge.
            boolean isExpired = DateUtils.isNotAfter(DateUtils.formatTimeMillis(tip.end),DateUtils.formatTimeMillis(now));

            if(!isExpired){
                binding.ivUpdated.setVisibility(View.VISIBLE);
                binding.ivNew.setVisibility(View.GONE);
            }else {
                binding.ivUpdated.setVisibility(View.GONE);
            }
        }else {
            // Positive difference: the updated badge is hidden, and the new badge is left as the
            // first pass set it.
            binding.ivUpdated.setVisibility(View.GONE);
        }
    }

    @Override
    public ViewDataBinding inflateItem(LayoutInflater inflater, ViewGroup parent) {
        return DataBindingUtil.inflate(inflater, R.layout.item_message, parent, false);
    }

}
