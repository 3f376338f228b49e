/*
 * Tracks the text selection on a BookInfo2 view and turns touch callbacks into selection changes.
 * selectedItems holds the chosen blocks in order, and refreshSelection pins the start and end
 * handles to its first and last item and requests a redraw. The field selected is the fixed anchor
 * during a drag: onPress or a handle hit in onDown sets it, onHandleDrag and onHandleMove grow the
 * selection from it toward the finger, and onUp shows the popup and clears it. The popup is
 * created lazily and hidden when a new gesture starts.
 */
package reader.control;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Vibrator;
import android.view.MotionEvent;
import android.widget.Toast;

import com.tormedex.reader.model.DzSelection;

import book.BookInfo2;
import readerview.SelectionPopup;
import reader.CharItem;
import reader.ReaderDimens;
import util.DimenUtils;

import java.util.ArrayList;
import java.util.List;

public class SelectionController {

    public BookInfo2 view;
    public ArrayList<CharItem> selectedItems;
    /**
     * Anchor block that stays fixed while the other end follows the finger; null when no drag is
     * in progress.
     */
    public CharItem selected;
    public HandleView startHandle, endHandle;
    public SelectionPopup popup;
    public Vibrator vibrator;
    public Paint handlePaint, highlightPaint;
    public int padding;
    /**
     * Set by onHandleDrag and reset by onPress; while set, onLongPress does not replace the
     * selection with the long-press blocks.
     */
    public boolean dragging;

    public SelectionController(BookInfo2 view) {
        this.view = view;
        vibrator = (Vibrator) view.getContext().getSystemService(Context.VIBRATOR_SERVICE);
        selectedItems = new ArrayList<>();
        padding = DimenUtils.dip2px(view.getContext(), 1.0F);
        int width = DimenUtils.dip2px(view.getContext(), 30.0F);

        startHandle = new HandleView(padding, width, true);
        endHandle = new HandleView(padding, width, false);

        ReaderDimens dimensions = new ReaderDimens(view.getContext(), view.getViewWidth(), view.getViewHeight());

        handlePaint = new Paint();
        handlePaint.setColor(dimensions.fillColor);
        handlePaint.setAntiAlias(true);
        handlePaint.setStyle(Paint.Style.FILL);

        highlightPaint = new Paint();
        highlightPaint.setColor(dimensions.shadowColor);
        highlightPaint.setAntiAlias(true);
        highlightPaint.setStyle(Paint.Style.FILL);
    }

    public void draw(Canvas canvas) {
        // draw highlight
        if (selectedItems.size() > 0) {
            for (CharItem item : selectedItems) {
                // blocks of type 11 and 12 get no highlight
                if (item.type != 11 && item.type != 12) {
                    // item.bottom holds the upper edge (TextLine.setTop sets it to top minus
                    // height), so the rectangle spans from it down by the block height.
                    canvas.drawRect(item.left, item.bottom, item.getAdvanceEnd(), item.bottom + item.height, highlightPaint);
                }
            }
            startHandle.draw(canvas, handlePaint);
            endHandle.draw(canvas, handlePaint);
        }
    }

    public void clearAnchor() {
        selected = null;
    }

    public List<CharItem> getSelectedItems() {
        return selectedItems;
    }

    public CharItem getStartBlock() {
        return this.startHandle.getBlock();
    }

    public boolean hasSelection() {
        return isPopupShowing() || getSelectedCount() > 0;
    }

    /**
     * Replaces any selection with this single block and makes it the anchor, so a following drag
     * extends from it.
     */
    public final synchronized void select(CharItem item) {
        if (item == null) {
            return;
        }

        selectedItems.clear();
        selectedItems.add(item);
        selected = item;

        refreshSelection();
    }

    public boolean isPopupShowing() {
        return popup != null && popup.isShowing();
    }

    public SelectionPopup getSelectionPopup() {
        if (popup == null) {
            popup = new SelectionPopup(view);
        }
        return popup;
    }

    public int getSelectedCount() {
        return selectedItems.size();
    }

    public CharItem getEndBlock() {
        return endHandle.getBlock();
    }

    public CharItem selectAt(int x, int y) {
        // touching one handle anchors the selection at the other one
        if (startHandle.contains(x, y)) {
            selected = endHandle.getBlock();
        } else if (endHandle.contains(x, y)) {
            selected = startHandle.getBlock();
        } else {
            selected = null;
        }

        return selected;
    }

    public boolean onDown(MotionEvent e, int x, int y) {
        if (isPopupShowing()) {
            hidePopup();
        }
        clearAnchor();
        selectAt(x, y);
        // Returning true claims the gesture when a handle was hit or a selection already exists.
        return selected != null || getSelectedCount() != 0;

    }

    @SuppressLint("MissingPermission")
    public void onPress(MotionEvent e, int x, int y) {
        dragging = false;

        if (isPopupShowing()) {
            hidePopup();
        }

        // Outside a selectable mode, a press only drops any current selection.
        if (view.isSelectable()) {
            CharItem item = view.getBlockAt(x, y);
            if (item != null) {
                // Any failure while vibrating is ignored, so the block is still selected.
                try {
                    if (vibrator != null) {
                        vibrator.vibrate(100);
                    }
                } catch (Exception exp) {

                }
                select(item);
            }
        } else {
            clearSelection();
        }
    }

    public boolean onUp(MotionEvent e, int x, int y) {
        // An anchor means the gesture ended a press or drag. If the view returns a stored
        // selection covering start to end, that selection is shown; otherwise a popup opens for
        // the raw range.
        if (selected != null) {
            CharItem start = getStartBlock();
            CharItem end = getEndBlock();

            if (start != null && end != null) {
                DzSelection selection = view.getSelection(start, end);

                if (selection != null) {
                    getSelectionPopup().showSelection(selection);
                } else {
                    getSelectionPopup().showRange(start, end);
                }
            } else {
                clearSelection();
            }

            clearAnchor();
            return true;
        } else if (getSelectedCount() != 0) {
            clearSelection();
            return true;
        }

        return false;
    }

    public boolean onTap(MotionEvent e, int x, int y) {
        // A tap while a selection or popup exists only dismisses it and is consumed.
        if (hasSelection()) {
            clearSelection();
            return true;
        }
        // Coordinates come from the event itself, not from the x and y parameters.
        int viewX = (int) e.getX();
        int viewY = (int) e.getY();
        CharItem item = view.getBlockAt(viewX, viewY);
        if (item != null && view.isSelectable()) {
            // image block: report the click with its area
            if (item.type == 11) {
                // The image rectangle runs from item.bottom, its upper edge, to the block's
                // advance end and lower edge.
                RectF rectF = new RectF();
                rectF.left = item.left;
                rectF.right = item.getAdvanceEnd();
                rectF.top = item.bottom;
                rectF.bottom = item.bottom + item.height;

                String s = view.getImagePath(item);
                view.getReaderListener().onImageAreaClick(s, rectF);
                return true;
            } else if (item.breakAfter) {
                DzSelection selection = view.getBlockSelection(item);
                if (selection != null) {
                    getSelectionPopup().showSelection(selection);
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 设置选区
     *
     * @param selectedBlocks 选区列表
     */
    public synchronized void setSelectedBlocks(List<CharItem> selectedBlocks) {
        selectedItems.clear();

        CharItem firstBlock = selectedBlocks.size() > 0 ? selectedBlocks.get(0) : null;
        // Leading tab blocks are removed from the caller's own list before copying, so no
        // selection starts with a tab; the list must be modifiable.
        while (firstBlock != null && firstBlock.isTab()) {
            selectedBlocks.remove(firstBlock);
            firstBlock = selectedBlocks.size() > 0 ? selectedBlocks.get(0) : null;
        }
        selectedItems.addAll(selectedBlocks);

        refreshSelection();
    }

    public void onLongPress(MotionEvent e, int x, int y) {
        if (!view.getLongPressEnabled()) {
            return;
        }

        if (!view.isSelectable()) {
            Toast.makeText(view.getContext(), "该模式下不支持长按操作", Toast.LENGTH_SHORT).show();
            return;
        }

        // Long press only acts on an existing selection, such as the single block onPress
        // selected.
        if (getSelectedCount() == 0) {
            return;
        }

        CharItem firstBlock = getStartBlock();
        // Unless a drag has already started, the selection grows to the blocks the view returns
        // for a long press on the start block.
        if (firstBlock != null && !dragging) {
            List<CharItem> selectedItems = view.getLongPressBlocks(firstBlock);
            if (selectedItems != null) {
                setSelectedBlocks(selectedItems);
            }
        }

        firstBlock = getStartBlock();
        CharItem endBlock = getEndBlock();
        if (firstBlock != null && endBlock != null) {
            DzSelection selection = view.getSelection(firstBlock, endBlock);
            if (selection != null) {
                getSelectionPopup().showSelection(selection);
            } else {
                getSelectionPopup().showRange(firstBlock, endBlock);
            }
        }
    }

    public void onHandleDrag(MotionEvent e, int x, int y) {
        // The flag is raised before the checks below, so even an ignored drag stops onLongPress
        // from expanding the selection.
        dragging = true;
        if (!view.isSelectable()) {
            return;
        }

        if (selected == null) {
            return;
        }
        int viewX = (int) e.getX();
        int viewY = (int) e.getY();
        // The view supplies the blocks between the anchor and the touch point; a null result keeps
        // the current selection.
        List<CharItem> selected = view.getBlocksBetween(this.selected, viewX, viewY);
        if (selected != null) {
            setSelectedBlocks(selected);
        }
    }

    public boolean onHandleMove(MotionEvent e, int x, int y) {
        if (selected != null) {
            int viewX = (int) e.getX();
            int viewY = (int) e.getY();
            List<CharItem> nearest = view.getBlocksBetween(selected, viewX, viewY);

            if (nearest != null) {
                setSelectedBlocks(nearest);
            }
            return true;
        } else if (getSelectedCount() != 0) {

            return true;
        }
        return false;
    }

    /**
     * 清除选区
     */
    public synchronized void clearSelection() {
        if (isPopupShowing()) {
            hidePopup();
        }
        clearAnchor();
        selectedItems.clear();
        refreshSelection();
    }

    public void hidePopup() {
        if (popup != null) {
            popup.dismiss();
        }
    }

    public void refreshSelection() {
        if (selectedItems.size() > 0) {
            startHandle.setBlock(selectedItems.get(0));
            endHandle.setBlock(selectedItems.get(selectedItems.size() - 1));
        } else {
            startHandle.setBlock(null);
            endHandle.setBlock(null);
        }
        // postInvalidate schedules a redraw and may be called off the UI thread.
        view.postInvalidate();
    }
}
