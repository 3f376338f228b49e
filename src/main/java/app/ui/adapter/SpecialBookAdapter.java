/*
 * Backs a list widget with special books, reusing recycled row views and caching their child views
 * in a holder stored as the row's tag. The list given to the constructor is kept, not copied, and
 * a null one is replaced by an empty list. getView loads the cover through ImageLoader2 and sets
 * the author, name and formatted introduction.
 */
package app.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import app.core.ImageLoader2;
import util.TextFormatUtils;
import com.tormedex.bean.SpecialPayBean;

import java.util.ArrayList;
import java.util.List;

public class SpecialBookAdapter extends BaseAdapter {

    private List<SpecialPayBean.SpecialBook> books;

    private Context context;


    public SpecialBookAdapter(Context context, List<SpecialPayBean.SpecialBook> books) {
        this.context = context;
        // Later changes to the caller's list show up after notifyDataSetChanged.
        if (books != null) {
            this.books = books;
        } else {
            this.books = new ArrayList<>();
        }
    }


    @Override
    public int getCount() {
        return books.size();
    }

    @Override
    public Object getItem(int position) {
        return books.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are simply positions.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parentV) {
        SpecialBookViewHolder bookViewHolder;

        // Inflating and looking up child views happen only for a new row; a recycled row brings
        // its holder back in the tag.
        if (convertView == null) {
            bookViewHolder = new SpecialBookViewHolder();
            LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = layoutInflater.inflate(2131493310, null);
            bookViewHolder.coverView = convertView.findViewById(2131297083);
            bookViewHolder.nameView = convertView.findViewById(2131298610);
            bookViewHolder.authorView = convertView.findViewById(2131298607);
            bookViewHolder.introView = convertView.findViewById(2131298608);
            convertView.setTag(bookViewHolder);
        } else {
            bookViewHolder = (SpecialBookViewHolder) convertView.getTag();
        }

        SpecialPayBean.SpecialBook book = null;
        if (books != null && position < books.size()) {
            book = books.get(position);
        }
        // With no book at this position the recycled row keeps its previous content.
        if (book != null) {
            // The cast requires the constructor's context to be an Activity.
            ImageLoader2.getInstance().loadImageActivity((Activity) context, bookViewHolder.coverView, book.coverWap);

            bookViewHolder.authorView.setText(book.author);
            bookViewHolder.nameView.setText(book.bookName);
            bookViewHolder.introView.setText(TextFormatUtils.formatText(book.introduction));
        }

        return convertView;
    }


    private class SpecialBookViewHolder {

        ImageView coverView;
        TextView nameView;
        TextView authorView;
        TextView introView;

    }
}
