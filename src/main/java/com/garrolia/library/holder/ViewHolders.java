/*
 * Container for a RecyclerView holder that keeps a data-binding object and uses its root view as
 * the item view.
 */
package com.garrolia.library.holder;

import android.databinding.ViewDataBinding;
import android.support.v7.widget.RecyclerView;

public final class ViewHolders {

    public static class BindingViewHolder extends RecyclerView.ViewHolder {
        private ViewDataBinding binding;

        public BindingViewHolder(ViewDataBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

        /**
         * Unchecked cast to the caller's binding type.
         */
        public <T extends ViewDataBinding> T getBinding() {
            return (T) binding;
        }
    }
}
