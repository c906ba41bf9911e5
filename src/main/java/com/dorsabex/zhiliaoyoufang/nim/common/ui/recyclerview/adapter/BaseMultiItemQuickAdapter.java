package com.dorsabex.zhiliaoyoufang.nim.common.ui.recyclerview.adapter;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dorsabex.zhiliaoyoufang.nim.common.ui.recyclerview.holder.BaseViewHolder;
import com.dorsabex.zhiliaoyoufang.nim.common.ui.recyclerview.holder.RecyclerViewHolder;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView adapter with several view types. Each type registered with addItemType has a row
 * layout and a RecyclerViewHolder class; a row of that type inflates the layout and gets its own
 * holder instance, which draws every item bound to the row. The data list is the caller's list,
 * used as it is.
 */
public abstract class BaseMultiItemQuickAdapter<T, K extends BaseViewHolder> extends RecyclerView.Adapter<K> {

    protected final RecyclerView recyclerView;

    protected List<T> mData;

    private final SparseIntArray layouts = new SparseIntArray();

    private final SparseArray<Class<? extends RecyclerViewHolder>> holderClasses = new SparseArray<>();

    public BaseMultiItemQuickAdapter(RecyclerView recyclerView, List<T> data) {
        this.recyclerView = recyclerView;
        this.mData = data == null ? new ArrayList<T>() : data;
    }

    /**
     * Registers a view type: rows of this type inflate layoutResId and are drawn by holderClass,
     * which must have a public constructor taking this adapter.
     */
    protected void addItemType(int type, @LayoutRes int layoutResId, Class<? extends RecyclerViewHolder> holderClass) {
        layouts.put(type, layoutResId);
        holderClasses.put(type, holderClass);
    }

    protected abstract int getViewType(T item);

    /**
     * A key that identifies the item among the adapter's items.
     */
    protected abstract String getItemKey(T item);

    public List<T> getData() {
        return mData;
    }

    public int getDataSize() {
        return mData.size();
    }

    public T getItem(int position) {
        return mData.get(position);
    }

    /**
     * Position of the item with this key (see getItemKey), or -1.
     */
    public int getItemIndex(String key) {
        for (int i = 0; i < mData.size(); i++) {
            if (getItemKey(mData.get(i)).equals(key)) {
                return i;
            }
        }
        return -1;
    }

    public void remove(int position) {
        mData.remove(position);
        notifyItemRemoved(position);
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    @Override
    public int getItemViewType(int position) {
        return getViewType(getItem(position));
    }

    @SuppressWarnings("unchecked")
    @NonNull
    @Override
    public K onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(layouts.get(viewType), parent, false);
        BaseViewHolder holder = new BaseViewHolder(view);
        holder.setItemHolder(createItemHolder(holderClasses.get(viewType)));
        return (K) holder;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(@NonNull K holder, int position) {
        holder.getItemHolder().convert(holder, getItem(position), position);
    }

    private RecyclerViewHolder createItemHolder(Class<? extends RecyclerViewHolder> holderClass) {
        for (Constructor<?> constructor : holderClass.getConstructors()) {
            Class<?>[] parameters = constructor.getParameterTypes();
            if (parameters.length == 1 && parameters[0].isInstance(this)) {
                try {
                    return (RecyclerViewHolder) constructor.newInstance(this);
                } catch (Exception e) {
                    throw new IllegalStateException("cannot create " + holderClass.getName(), e);
                }
            }
        }
        throw new IllegalStateException(holderClass.getName() + " has no public constructor taking " + getClass().getName());
    }
}
