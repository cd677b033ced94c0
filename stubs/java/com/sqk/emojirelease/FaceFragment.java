package com.sqk.emojirelease;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.TextView;

import java.util.Arrays;
import java.util.List;

/**
 * Stand-in for emojirelease's FaceFragment (shared as a source module, not served): a grid of a
 * few unicode emoji and a delete key, reported to the host activity's OnEmojiClickListener.
 */
public class FaceFragment extends Fragment {
    private static final String DELETE = "⌫";
    private static final List<String> FACES = Arrays.asList("😀", "😂", "😊", "😍", "😉", "😎", "😭",
            "😡", "😱", "👍", "👏", "🙏", "🌹", DELETE);
    private OnEmojiClickListener listener;

    public static FaceFragment Instance() {
        return new FaceFragment();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnEmojiClickListener) {
            listener = (OnEmojiClickListener) context;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        GridView grid = new GridView(getContext());
        grid.setNumColumns(7);
        grid.setAdapter(new ArrayAdapter<String>(getContext(), android.R.layout.simple_list_item_1, FACES) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView cell = (TextView) super.getView(position, convertView, parent);
                cell.setGravity(Gravity.CENTER);
                cell.setTextSize(22);
                return cell;
            }
        });
        grid.setOnItemClickListener((parent, view, position, id) -> {
            if (listener == null) {
                return;
            }
            if (DELETE.equals(FACES.get(position))) {
                listener.onEmojiDelete();
            } else {
                listener.onEmojiClick(new Emoji(FACES.get(position)));
            }
        });
        return grid;
    }

    public interface OnEmojiClickListener {
        void onEmojiDelete();

        void onEmojiClick(Emoji emoji);
    }
}
