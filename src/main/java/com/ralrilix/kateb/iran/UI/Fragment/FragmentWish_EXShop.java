/*
 * Shows a vertical list of books from eight parallel string lists passed to the constructor,
 * covering picture link, writer, name, a language field, province, city and cost. onCreateView
 * inflates the layout and hands AdapterRecfavex the Inforec rows built by Data_Of_Recycler. The
 * no-argument constructor passes empty lists, giving an empty list on screen.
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

import com.ralrilix.kateb.iran.Adapter.AdapterRecfavex;
import com.ralrilix.kateb.iran.BaseInfo.Inforec;
import com.ralrilix.kateb.iran.R;

import java.util.ArrayList;
import java.util.List;

public class FragmentWish_EXShop extends Fragment {

    /**
     * Parallel lists where index i describes the same book; Row_Book_Id sets the row count, and
     * every list except Row_Book_LNG must be at least that long or get throws
     * IndexOutOfBoundsException.
     */
    private ArrayList<String> Row_Book_Id;
    private ArrayList<String> Row_Book_Link_Pic;
    private ArrayList<String> Row_Book_Writer;
    private ArrayList<String> Row_Book_Name;
    private ArrayList<String> Row_Book_LNG;
    private ArrayList<String> Row_Book_Address_Ostan;
    private ArrayList<String> Row_Book_Address_City;
    private ArrayList<String> Row_Book_Cost;

    /**
     * The framework re-creates fragments through this public no-argument constructor, which leaves
     * every list empty.
     */
    public FragmentWish_EXShop() {
        this(new ArrayList<>(), new ArrayList<>(), new ArrayList<>(), new ArrayList<>(), new ArrayList<>(), new ArrayList<>(), new ArrayList<>(), new ArrayList<>());
    }

    public FragmentWish_EXShop(ArrayList<String> Row_Book_Id, ArrayList<String> Row_Book_Link_Pic, ArrayList<String> Row_Book_Writer,
                               ArrayList<String> Row_Book_Name, ArrayList<String> Row_Book_LNG, ArrayList<String> Row_Book_Address_Ostan,
                               ArrayList<String> Row_Book_Address_City, ArrayList<String> Row_Book_Cost) {
        // Stored by reference, so changes to these lists before onCreateView reach the rows.
        this.Row_Book_Id = Row_Book_Id;
        this.Row_Book_Link_Pic = Row_Book_Link_Pic;
        this.Row_Book_Writer = Row_Book_Writer;
        this.Row_Book_Name = Row_Book_Name;
        this.Row_Book_LNG = Row_Book_LNG;
        this.Row_Book_Address_Ostan = Row_Book_Address_Ostan;
        this.Row_Book_Address_City = Row_Book_Address_City;
        this.Row_Book_Cost = Row_Book_Cost;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_wish_ex_shop, container, false);
        RecyclerView Recycler = view.findViewById(R.id.wish_ex_rec);
        Recycler.setLayoutManager(new LinearLayoutManager(getContext()));
        Recycler.setAdapter(new AdapterRecfavex(getContext(), Data_Of_Recycler()));
        return view;
    }

    private List<Inforec> Data_Of_Recycler() {
        List<Inforec> data = new ArrayList<>();
        // One Inforec per id, taking element i of every list.
        for (int i = 0; i < Row_Book_Id.size(); i++) {
            Inforec current = new Inforec();
            current.Row_Book_Id = Row_Book_Id.get(i);
            current.Row_Book_Link_Pic = Row_Book_Link_Pic.get(i);
            current.Row_Book_Writer = Row_Book_Writer.get(i);
            current.Row_Book_Name = Row_Book_Name.get(i);
            // Row_Book_LNG alone may be shorter; example: with three ids and one language entry,
            // rows 1 and 2 get "" while the other lists still need three entries.
            current.Row_Book_LNG = i < Row_Book_LNG.size() ? Row_Book_LNG.get(i) : "";
            current.Row_Book_Address_Ostan = Row_Book_Address_Ostan.get(i);
            current.Row_Book_Address_City = Row_Book_Address_City.get(i);
            current.Row_Book_Cost = Row_Book_Cost.get(i);
            data.add(current);
        }
        return data;
    }
}
