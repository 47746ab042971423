/*
 * Feeds a RecyclerView from a list of files, one row per file with its name and a delete button.
 * The adapter keeps the caller's list object rather than a copy, so a delete changes that same
 * list. A delete removes the file from disk, then from the list, then redraws the rows and reports
 * through the listener given to setValuechange.
 */
package burundi.com.radio.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import burundi.com.radio.R;

import java.io.File;
import java.util.ArrayList;

/**
 * One row a recording: its file name and a delete button. A delete reports "true" through
 * Valuechange so that the screen reloads.
 */
public class Music_adapter extends RecyclerView.Adapter<Music_adapter.ViewHolder> {
    FragmentActivity fragmentActivity;
    ArrayList<File> list;
    /**
     * Must be set through setValuechange before any delete button is clicked, because the click
     * calls it without a check.
     */
    Valuechange valuechange;

    public interface Valuechange {
        void onValueChange(String data);
    }

    public Music_adapter(FragmentActivity fragmentActivity, ArrayList<File> list) {
        this.fragmentActivity = fragmentActivity;
        this.list = list;
    }

    public void setValuechange(Valuechange valuechange) {
        this.valuechange = valuechange;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(fragmentActivity).inflate(R.layout.music_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        final File file = list.get(position);
        holder.name.setText(file.getName());
        holder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A row goes only when the file is really gone from disk; if the delete fails, the
                // list, the screen and the listener are left untouched.
                if (file.delete()) {
                    // Removes by File equality, which compares paths, not by the bound position,
                    // so it takes the right entry even if the list shifted after the row was
                    // bound.
                    list.remove(file);
                    notifyDataSetChanged();
                    valuechange.onValueChange("true");
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Looks up the row's two views once, at inflation, so binding only sets the text and the click
     * listener.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView name;
        View delete;

        ViewHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.name);
            delete = itemView.findViewById(R.id.delete);
        }
    }
}
