/*
 * Binds news-style ad items into the item_adv layout, with every row reporting view type 0. Before
 * binding, it fills each item's display fields from its raw fields: the origin, the share link, a
 * friendly creation time and up to three thumbnail URLs from its image list. It then sizes the
 * four image views from the screen width and hands the item to the binding.
 */
package com.garrolia.topline.components.model;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.garrolia.library.holder.ViewHolders.BindingViewHolder;
import com.garrolia.library.entries.AdvResult;
import com.garrolia.topline.R;
import com.garrolia.topline.databinding.ItemAdvBinding;
import com.garrolia.topline.utils.DateUtils;
import com.quanevik.appshelf.recycler.multitype.ItemSource;

import java.util.Date;

public class AdvItemAdapter extends BaseItemAdapter<AdvResult.AdvInfo> {


    private Context context;
    private int screenWidth,screenHeight;

    public AdvItemAdapter(LayoutInflater inflater, Context context,int screenWidth,int screenHeight) {
        super(inflater);
        this.context = context;
        this.screenWidth = screenWidth;
        this.screenHeight = screenHeight;
    }

    @Override
    public int getItemViewType(ItemSource<AdvResult.AdvInfo, BindingViewHolder> source) {
        return 0;
    }

    @Override
    public void onBindViewHolder(ItemSource<AdvResult.AdvInfo, BindingViewHolder> source, int position, BindingViewHolder holder) {
        AdvResult.AdvInfo advInfo = source.getItem(position);
        ItemAdvBinding binding = (ItemAdvBinding) holder.getBinding();

        // These writes change the item object itself, so they remain in the list's data and not
        // just in the row.
        advInfo.author_name = advInfo.origin;
        advInfo.url = advInfo.shareLink;
        // createTime is passed to Date as milliseconds.
        advInfo.new_date = DateUtils.friendlyTime(new Date(advInfo.createTime));
        // Fills as many thumbnails as there are images, up to three. Three or more images fill s,
        // s2 and s3, two fill s and s2, and one fills s only. A null or empty list leaves all
        // three fields as they were.
        if(advInfo.imageDTOList != null){
            if(advInfo.imageDTOList.size() > 2){
                advInfo.thumbnail_pic_s2 = advInfo.imageDTOList.get(1).src;
                advInfo.thumbnail_pic_s = advInfo.imageDTOList.get(0).src;
                advInfo.thumbnail_pic_s3 = advInfo.imageDTOList.get(2).src;
            }else if(advInfo.imageDTOList.size() > 1){
                advInfo.thumbnail_pic_s2 = advInfo.imageDTOList.get(1).src;
                advInfo.thumbnail_pic_s = advInfo.imageDTOList.get(0).src;
            }else if(advInfo.imageDTOList.size() > 0){
                advInfo.thumbnail_pic_s = advInfo.imageDTOList.get(0).src;
            }
        }


        ViewGroup.LayoutParams adImageOne = binding.adImageOne.getLayoutParams();
        // Each small image is a third of the screen wide and a fifth tall, so a 1080 px screen
        // gives 360 by 216.
        adImageOne.width = screenWidth/3;
        adImageOne.height = screenWidth/5;
        binding.adImageOne.setLayoutParams(adImageOne);

        ViewGroup.LayoutParams adImageTwo = binding.adImageTwo.getLayoutParams();
        adImageTwo.width = screenWidth/3;
        adImageTwo.height = screenWidth/5;
        binding.adImageTwo.setLayoutParams(adImageTwo);

        ViewGroup.LayoutParams adImageThree = binding.adImageThree.getLayoutParams();
        adImageThree.width = screenWidth/3;
        adImageThree.height = screenWidth/5;
        binding.adImageThree.setLayoutParams(adImageThree);

        // The large image reuses the third image's LayoutParams object, so it gets the same size
        // and shares any later change to it.
        binding.adImageLarge.setLayoutParams(adImageThree);

        binding.setAdvInfo(advInfo);

    }

    @Override
    public ViewDataBinding inflateItem(LayoutInflater inflater, ViewGroup parent) {
        return DataBindingUtil.inflate(inflater, R.layout.item_adv, parent, false);
    }

}
