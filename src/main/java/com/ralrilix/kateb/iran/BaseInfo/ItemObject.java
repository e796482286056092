/*
 * Immutable value object for one item, with its fields set once through the constructor and read
 * through getters. No setters exist. The @SerializedName annotations tie each field to a JSON key
 * of the same spelling, so Gson can fill or write these private fields by reflection.
 */
package com.ralrilix.kateb.iran.BaseInfo;

import com.google.gson.annotations.SerializedName;

public class ItemObject {

    @SerializedName("Id")
    private String Id;
    @SerializedName("kind_id")
    private String kind_id;
    @SerializedName("Writer")
    private String Writer;
    @SerializedName("LNG_Name")
    private String LNG_Name;
    @SerializedName("Name")
    private String Name;
    @SerializedName("Pic_Link")
    private String Pic_Link;
    @SerializedName("Amount")
    private String Amount;
    @SerializedName("Category_Name")
    private String Category_Name;

    /**
     * The parameter order is Id, Writer, kind_id, LNG_Name, Name, Pic_Link, Amount, Category_Name,
     * which differs from the field order above. Several adjacent arguments are Strings, so swapped
     * arguments still compile.
     */
    public ItemObject(String Id, String Writer, String kind_id, String LNG_Name, String Name, String Pic_Link, String Amount, String Category_Name) {
        this.Id = Id;
        this.Writer = Writer;
        this.kind_id = kind_id;
        this.LNG_Name = LNG_Name;
        this.Name = Name;
        this.Pic_Link = Pic_Link;
        this.Category_Name = Category_Name;
        this.Amount = Amount;
    }

    public String getId() {

        return Id;
    }

    public String getWriter() {

        return Writer;
    }

    public String getkind_id() {
        return kind_id;
    }

    public String getLNG_Name() {
        return LNG_Name;
    }

    public String getName() {
        return Name;
    }

    public String getPic_Link() {
        return Pic_Link;
    }

    /**
     * Amount is kept as a String, as received. Callers must parse it themselves before doing any
     * arithmetic with it.
     */
    public String getAmount() {
        return Amount;
    }

    public String getCategory_Name() {
        return Category_Name;
    }
}
