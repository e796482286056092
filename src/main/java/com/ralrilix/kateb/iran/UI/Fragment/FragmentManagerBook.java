/*
 * Shows a vertical list of books built from five parallel string lists passed to the constructor.
 * onCreateView inflates the layout and hands AdapterRecManager the rows that Data_Of_Recycler
 * makes by pairing the lists index by index into Inforec objects. The no-argument constructor
 * passes empty lists, so a fragment made that way shows an empty list.
 */
package com.ralrilix.kateb.iran.UI.Fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralrilix.kateb.iran.Adapter.AdapterRecManager;
import com.ralrilix.kateb.iran.BaseInfo.Inforec;
import com.ralrilix.kateb.iran.R;

import java.util.ArrayList;
import java.util.List;

public class FragmentManagerBook extends Fragment {

    /**
     * Parallel lists where index i in each describes the same book. Row_Book_Id sets the row
     * count, so every other list must be at least as long or get throws IndexOutOfBoundsException.
     */
    private ArrayList<String> Row_Book_Id;
    private ArrayList<String> Row_Book_Link_Pic;
    private ArrayList<String> Row_Book_Writer;
    private ArrayList<String> Row_Book_Name;
    private ArrayList<String> Row_Book_State;

    /**
     * Fragments are re-created by the framework through a public no-argument constructor, which
     * here yields empty lists.
     */
    public FragmentManagerBook() {
        this(new ArrayList<>(), new ArrayList<>(), new ArrayList<>(), new ArrayList<>(), new ArrayList<>());
    }

    public FragmentManagerBook(ArrayList<String> Row_Book_Id, ArrayList<String> Row_Book_Link_Pic, ArrayList<String> Row_Book_Writer,
                               ArrayList<String> Row_Book_Name, ArrayList<String> Row_Book_State) {
        // The lists passed in are kept by reference, so changes made to them before onCreateView
        // appear in the rows.
        this.Row_Book_Id = Row_Book_Id;
        this.Row_Book_Link_Pic = Row_Book_Link_Pic;
        this.Row_Book_Writer = Row_Book_Writer;
        this.Row_Book_Name = Row_Book_Name;
        this.Row_Book_State = Row_Book_State;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_manager_book, container, false);
        RecyclerView Recycler = view.findViewById(R.id.manager_rec);
        Recycler.setLayoutManager(new LinearLayoutManager(getContext()));
        Recycler.setAdapter(new AdapterRecManager(getContext(), Data_Of_Recycler()));
        return view;
    }

    /**
     * Example: two ids with two entries in each other list give two rows, the first taking element
     * 0 of every list and the second element 1.
     */
    private List<Inforec> Data_Of_Recycler() {
        List<Inforec> data = new ArrayList<>();
        for (int i = 0; i < Row_Book_Id.size(); i++) {
            Inforec current = new Inforec();
            current.Row_Book_Id = Row_Book_Id.get(i);
            current.Row_Book_Link_Pic = Row_Book_Link_Pic.get(i);
            current.Row_Book_Writer = Row_Book_Writer.get(i);
            current.Row_Book_Name = Row_Book_Name.get(i);
            current.Row_Book_State = Row_Book_State.get(i);
            data.add(current);
        }
        return data;
    }
}
