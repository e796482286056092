/*
 * Plain data holder with only public mutable fields and no methods. Callers fill its fields
 * directly, and several unrelated groups share the one type: book row details, payment, shop,
 * comment and question fields.
 */
package com.ralrilix.kateb.iran.BaseInfo;

public class Inforec {
    public int Row_Book_Icon;
    public String Row_Book_Name;
    public String Row_Book_Writer;
    public String Row_Book_Link;
    public String Row_Book_Code;
    public String Row_Book_Cost;
    /**
     * The int fields start at 0 and the String fields start at null when the object is created.
     * Readers must handle these defaults for any field that was never set.
     */
    public int Row_Book_Ratting;
    public int Row_Book_Lable;
    public String Row_Book_Kind;
    public String Row_Book_LNG;
    public String Row_Book_Link_Pic;
    public String Row_Book_Id;
    public String Row_Book_State;
    public String Row_Book_Shop_Id;
    public String Row_Book_Shop_Name;
    public String Row_Book_Shop_Address;
    public String Row_Book_Shop_Tell;
    public String Row_Book_Address_Ostan;
    public String Row_Book_Address_City;
    public String Row_Book_Send_Method;

    public String Pay_Name;
    public String Pay_Cost;
    public String Pay_Code;

    public String Row_Book_Shop_IMG;
    public String Row_Book_Shop_LatLng;

    public int Row_Rot_Visible;

    public String Comment_Time;
    public String Comment_Name;
    public String Comment_TXT;
    public int Comment_Rat;

    public String Soal;
    public String Javab;
}
