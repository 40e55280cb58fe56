package com.ixrivan.keepfinance.ui.adapter;

import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.ixrivan.keepfinance.data.domain.AbstractEntry;
import com.ixrivan.keepfinance.log.FileLogger;
import com.ixrivan.keepfinance.ui.actions.BaseEntryAction;
import com.ixrivan.keepfinance.ui.callbacks.RangeListener;
import com.ixrivan.keepfinance.ui.callbacks.ViewBinder;
import com.ixrivan.keepfinance.ui.holder.AbstractEntryViewHolder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * Базовый адаптер для RecyclerView
 */
public abstract class BaseListAdapter<A extends AbstractEntry, T extends RecyclerView.ViewHolder>
        extends RecyclerView.Adapter<T> implements RangeListener {

    //признак включения режима выбора
    protected boolean selectionEnabled;

    //список значений
    protected ArrayList<A> items;
    //выбранный view
    protected View selectedView;
    //признак включения режима редактирования
    protected boolean editable;
    //допустимые действия
    protected BaseEntryAction<AbstractEntry>[] actions;
    //слушатель событий на строке
    protected ViewBinder<A> listener;
    //режим отображения
    protected AbstractEntryViewHolder.DisplayMode itemDisplayMode;
    //сравнитель
    protected Comparator<A> comparator;
    //выбранное значение
    protected A selectedEntry;
    //выбранные значения
    protected ArrayList<A> selectedItems;
    //выбранные view
    private ArrayList<View> selectedViews;
    //добавлено ли "фейковое" значение
    protected boolean hasFakeEntry;
    //был ли изменен порядок списка
    private boolean moved;
    //слушатель изменения порядка в списке
    private RangeListener moveListener;

    /**
     * Subclasses must assign items in their constructor, because every list method here reads it
     * directly. selectedItems and selectedViews stay null until setSelectionEnabled(true) is
     * called.
     */
    protected BaseListAdapter() {
    }

    /**
     * Установка слушателя событий
     *
     * @param listener слушатель событий
     */
    public void setListener(ViewBinder<A> listener) {
        this.listener = listener;
    }

    /**
     * Получение значений
     *
     * @return значения
     */
    public ArrayList<A> getItems() {
        return items;
    }

    /**
     * Добавление значения в список с расстановкой
     *
     * @param item значение
     */
    public void addItem(A item) {
        // Sorting runs before the notify, so the reported position is the item's place after
        // sorting. indexOf uses equals, so with equal entries the first one's position is
        // reported.
        items.add(item);
        sortItems();
        notifyItemInserted(items.indexOf(item));
    }

    /**
     * Удаление значения из списка
     *
     * @param item значение
     */
    public void removeItem(A item) {
        // Lookup uses equals. When the item is absent (-1), nothing is removed or notified.
        int position = items.indexOf(item);
        if (position != -1) {
            items.remove(position);
            notifyItemRemoved(position);
        }
    }

    /**
     * Обновление значения в списке
     *
     * @param item значение
     */
    public void refreshItem(A item) {
        // The position is looked up with equals at call time, so it follows any earlier sort or
        // move.
        notifyItemChanged(items.indexOf(item));
    }

    /**
     * Поиск значения по uuid
     *
     * @param uuid значения
     * @return значение
     */
    public A findByUuid(String uuid) {
        // Linear scan where the first matching uuid wins. Returns null when no entry matches.
        for (A item : items) {
            if (item.getUuid().equals(uuid)) {
                return item;
            }
        }
        return null;
    }

    /**
     * Установка режима отображения
     *
     * @param listener режим отображения
     */
    public void setDisplayMode(AbstractEntryViewHolder.DisplayMode displayMode) {
        this.itemDisplayMode = displayMode;
    }

    /**
     * Выбор значения
     *
     * @param view выбранный view
     * @param item значение
     */
    public void selectItem(View view, A item) {
        // Only one row holds the single selection, so the previous view is cleared before the new
        // one is marked.
        if (selectedView != null) {
            selectedView.setSelected(false);
        }
        view.setSelected(true);
        selectedView = view;
        selectedEntry = item;
    }

    /**
     * Установка выбранных значений
     *
     * @param items выбранные значения
     */
    public void setSelectedItems(ArrayList<A> items) {
        // This replaces selectedItems, not the displayed list. Old views are deselected first,
        // then every row is rebound so subclasses can reapply the new selection.
        clearSelection();
        this.selectedItems = items;
        notifyDataSetChanged();
    }

    /**
     * Очистка выбора значений
     */
    public void clearSelection() {
        // selectedViews is null while selection mode is off, so return before touching it.
        if (!selectionEnabled) {
            return;
        }
        for (View view : selectedViews) {
            view.setSelected(false);
        }
        // New lists replace the old ones, so a list handed out earlier by getSelectedItems keeps
        // its contents.
        selectedViews = new ArrayList<>();
        selectedItems = new ArrayList<>();
    }


    /**
     * Инициализация или отмена выбора значения
     *
     * @param view выбранный view
     * @param item значение
     */
    public void toggleSelection(View view, A item) {
        // The view's own selected flag decides the direction, not membership in selectedItems.
        if (view.isSelected()) {
            removeSelection(view, item);
        } else {
            addSelection(view, item);
        }
    }

    /**
     * Инициализация выбора значения
     *
     * @param view выбранный view
     * @param item значение
     */
    public void addSelection(View view, A item) {
        if (!selectionEnabled) {
            return;
        }
        view.setSelected(true);
        // The contains checks keep both lists free of duplicates when the same row is rebound or
        // reselected.
        if (!selectedItems.contains(item)) {
            selectedItems.add(item);
        }
        if (!selectedViews.contains(view)) {
            selectedViews.add(view);
        }
    }

    /**
     * Отмена выбора значения
     *
     * @param view выбранный view
     * @param item значение
     */
    public void removeSelection(View view, A item) {
        if (!selectionEnabled) {
            return;
        }
        view.setSelected(false);
        selectedItems.remove(item);
        selectedViews.remove(view);
    }

    /**
     * Включение или выключение режима выбора
     *
     * @param selectionEnabled include selection - true, else - false
     */
    public void setSelectionEnabled(boolean selectionEnabled) {
        // Enabling always starts with empty lists and drops any earlier selection. Disabling sets
        // them to null, so getSelectedItems returns null while the mode is off.
        this.selectionEnabled = selectionEnabled;
        if (selectionEnabled) {
            selectedItems = new ArrayList<>();
            selectedViews = new ArrayList<>();
        } else {
            selectedItems = null;
            selectedViews = null;
        }
    }

    public boolean isSelectionEnabled() {
        return selectionEnabled;
    }

    public A getSelectedEntry() {
        return selectedEntry;
    }

    public ArrayList<A> getSelectedItems() {
        return selectedItems;
    }

    public void setSelectedEntry(A entry) {
        this.selectedEntry = entry;
    }

    /**
     * Сортировка с помощью компаратора
     */
    public void sortItems() {
        if (comparator != null) {
            Collections.sort(items, comparator);
        }
    }

    /**
     * Пустая реализация по умолчанию
     */
    public void onDataChanged() {

    }

    /**
     * Проверка на наличие реальных записей (без учета фейковой)
     *
     * @return true - если имеются реальные записи, иначе - false
     */
    public boolean hasRealItems() {
        // The fake entry is counted by getItemCount, so one row is discounted. For example, a fake
        // entry plus two real ones gives a count of 3, which returns true. A fake entry alone
        // gives 1, which returns false.
        if (hasFakeEntry) {
            return getItemCount() > 1;
        } else {
            return getItemCount() > 0;
        }
    }

    /**
     * Восстановление выбранной строки из выбранного объекта
     *
     * @param item значение
     * @param view строка
     */
    protected void restoreSelection(A item, View view) {
        // Compared by reference, not equals, so a recreated copy of the selected entry is not
        // reselected.
        if ((selectedEntry != null) && (item == selectedEntry)) {
            selectItem(view, item);
        } else if (view == selectedView) {
            view.setSelected(false);
            selectedView = null;
        }
    }

    /**
     * Восстановление выбора по признакам записей
     *
     * @param item значение
     * @param view строка
     */
    protected void restoreSelectionState(A item, View view) {
        // A recycled view may still be flagged from the row it showed before, so the flag is set
        // or cleared explicitly on every bind.
        if (!selectionEnabled) {
            return;
        }
        if (selectedItems.contains(item)) {
            addSelection(view, item);
        } else {
            removeSelection(view, item);
        }
    }

    public int indexOfItem(A value) {
        return items.indexOf(value);
    }


    public Comparator<A> getComparator() {
        return comparator;
    }

    @Override
    public void onItemMoved(int fromPosition, int toPosition) {
        // If either position is outside the list, the call is ignored and nothing changes.
        if (fromPosition < 0 || fromPosition >= items.size() || toPosition < 0 || toPosition >= items.size()) {
            return;
        }
        AbstractEntry tmp = items.get(fromPosition);
        // The fake entry is pinned and cannot be dragged.
        if (tmp.isFake) {
            return;
        }
        // Removing before inserting leaves the entry at index toPosition. For example, moving 0 to
        // 2 in [a,b,c] gives [b,c,a].
        items.remove(tmp);
        items.add(toPosition, (A) tmp);
        // moved is never reset here. The adapter sends no notify itself; the listener receives the
        // original positions.
        moved = true;
        if (moveListener != null) {
            moveListener.onItemMoved(fromPosition, toPosition);
        }
    }

    /**
     * Есть ли изменения значений
     *
     * @return есть ли
     */
    public boolean isMoved() {
        return moved;
    }

    /**
     * Отложенное обновление элементов в адаптере
     *
     * @param recyclerView элемент списка
     */
    public void postAndNotify(RecyclerView recyclerView) {
        FileLogger.log("[BaseListFragmentAdapter] : postAndNotifyAdapter");
        // Posting to the main looper moves notifyDataSetChanged out of the current call stack.
        // RecyclerView rejects notifications while it is computing layout.
        new Handler(Looper.getMainLooper()).post(new PostNotifyRunnable(this, recyclerView));
    }

    /**
     * Очистка списка
     */
    public void clearItems() {
        // This also empties the caller's list when a subclass stored it without copying, as
        // ByDayCalendarAdapter and CustomBalanceAdapter do.
        items.clear();
        notifyDataSetChanged();
    }
}
