/*
 * Lists a book's comments in a vertical RecyclerView, newest first. The four-list constructor
 * copies names, texts, times and ratings into the fragment arguments. onCreateView inflates the
 * layout, Init replaces the fields with the lists read back from the arguments, and Recycler
 * builds the Inforec items and the animated adapter. Init must run before Recycler, since
 * Data_Of_Recycler reads the fields that Init fills.
 */
package com.ralrilix.kateb.iran.UI.Fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralrilix.kateb.iran.Adapter.AdapterRecComment;
import com.ralrilix.kateb.iran.BaseInfo.Inforec;
import com.ralrilix.kateb.iran.R;

import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.recyclerview.adapters.AlphaInAnimationAdapter;
import jp.wasabeef.recyclerview.adapters.ScaleInAnimationAdapter;

public class FragmentBookComment extends Fragment {

    /**
     * The four lists are parallel: index i of each belongs to the same comment, so they must all
     * have the same length.
     */
    private ArrayList<String> Comment_Name = new ArrayList<>();
    private ArrayList<String> Comment_TXT = new ArrayList<>();
    private ArrayList<String> Comment_Time = new ArrayList<>();
    private ArrayList<Integer> Comment_Rat = new ArrayList<>();


    private RecyclerView recyclerView;
    private AdapterRecComment adapterRecComment;


    // The system rebuilds the fragment through this constructor, from the kept arguments.
    public FragmentBookComment() {
    }

    /**
     * The lists are copied into this fragment's own lists, kept in its arguments, so later changes
     * to the caller's lists do not alter what is shown.
     */
    public FragmentBookComment(ArrayList<String> comment_Name, ArrayList<String> comment_TXT, ArrayList<String> comment_Time, ArrayList<Integer> comment_Rat) {
        Comment_Name.clear();
        Comment_TXT.clear();
        Comment_Time.clear();
        Comment_Rat.clear();

        Comment_Name.addAll(comment_Name);
        Comment_TXT.addAll(comment_TXT);
        Comment_Time.addAll(comment_Time);
        Comment_Rat.addAll(comment_Rat);
        Bundle args = new Bundle();
        args.putStringArrayList("Comment_Name", Comment_Name);
        args.putStringArrayList("Comment_TXT", Comment_TXT);
        args.putStringArrayList("Comment_Time", Comment_Time);
        args.putIntegerArrayList("Comment_Rat", Comment_Rat);
        setArguments(args);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_book_comment, container, false);
        Init(view);
        Recycler(getContext());
        return view;
    }


    private void Init(View view) {
        // These reads need the arguments set by the four-list constructor. The lists shown come
        // from here rather than from the constructor's copies, so they survive the fragment being
        // recreated.
        Comment_Name = getArguments().getStringArrayList("Comment_Name");
        Comment_TXT = getArguments().getStringArrayList("Comment_TXT");
        Comment_Time = getArguments().getStringArrayList("Comment_Time");
        Comment_Rat = getArguments().getIntegerArrayList("Comment_Rat");
        recyclerView = view.findViewById(R.id.recycler);
    }

    private void Recycler(Context context) {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        adapterRecComment = new AdapterRecComment(context, Data_Of_Recycler());
        // The adapter is wrapped twice, so each item both fades and scales in. setFirstOnly(false)
        // plays the 500 ms animation every time an item is bound, not only on its first
        // appearance.
        AlphaInAnimationAdapter alphaInAnimationAdapter = new AlphaInAnimationAdapter(adapterRecComment);
        ScaleInAnimationAdapter scaleInAnimationAdapter = new ScaleInAnimationAdapter(alphaInAnimationAdapter);
        scaleInAnimationAdapter.setDuration(500);
        scaleInAnimationAdapter.setFirstOnly(false);
        recyclerView.setAdapter(scaleInAnimationAdapter);
    }

    // Builds the items newest first
    private List<Inforec> Data_Of_Recycler() {
        List<Inforec> list = new ArrayList<>();
        // Walks from the last index down to 0, so names {a, b, c} give items c, b, a, and an empty
        // list leaves the adapter empty. Comment_Name's size sets the count, so a shorter parallel
        // list throws IndexOutOfBoundsException.
        for (int i = Comment_Name.size() - 1; i > -1; i--) {
            Inforec inforec = new Inforec();
            inforec.Comment_Name = Comment_Name.get(i);
            inforec.Comment_Time = Comment_Time.get(i);
            inforec.Comment_TXT = Comment_TXT.get(i);
            inforec.Comment_Rat = Comment_Rat.get(i);
            list.add(inforec);
        }
        return list;

    }

}
