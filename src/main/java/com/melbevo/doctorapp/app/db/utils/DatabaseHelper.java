/*
 * Owns one SQLite table, cartProduct, in peakApp.db, and maps CartProductsModel to and from its
 * rows. onCreate builds the table, and onUpgrade drops and rebuilds it. Inserts and updates fill
 * ContentValues by column name. Reads walk a raw query cursor and copy columns 0 to 6 by position,
 * so they depend on the column order in CREATE_TABLE_QUERY. The remove methods keep the writable
 * database in a field, while the other methods use a local handle.
 */
package com.melbevo.doctorapp.app.db.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.melbevo.doctorapp.app.db.models.CartProductsModel;

import java.util.ArrayList;
import java.util.List;

public class DatabaseHelper extends SQLiteOpenHelper {

    /**
     * Assigned only by the two remove methods; the other methods open their own local handle.
     */
    private SQLiteDatabase db;
    /**
     * Raising this value makes the next open run onUpgrade, which drops every cart row.
     */
    public static final int DATABASE_VERSION = 1;
    public static final String DATABASE_NAME = "peakApp.db";

    private static final String TABLE_CART_PRODUCT = "cartProduct";
    private static final String ID = "id";


    //Cart Table Columns Name
    private static final String MARKET_PRODUCT_ID = "marketProductId";
    private static final String PRODUCT_NAME = "productName";
    private static final String PRICE = "price";
    private static final String TAX_RATE = "taxRate";
    private static final String EMPLOYEE_DEDUCT = "employeeDeduct";
    private static final String CART_PRODUCT_QUANTITY = "cartProductQuantity";


    /**
     * This column order fixes the read positions: 0 id, 1 marketProductId, 2 productName, 3 price,
     * 4 taxRate, 5 employeeDeduct, 6 cartProductQuantity. Every column other than id is TEXT.
     */
    public static final String CREATE_TABLE_QUERY = " CREATE TABLE "+TABLE_CART_PRODUCT+" ( "+ID+" INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL ,"
                                                        +MARKET_PRODUCT_ID+" TEXT,"+PRODUCT_NAME+" TEXT ,"+PRICE+" TEXT ,"+TAX_RATE+" TEXT ,"+EMPLOYEE_DEDUCT+" TEXT ,"+CART_PRODUCT_QUANTITY+" TEXT  ) ";
    public static final String DROP_QUERY = "DROP TABLE IF EXISTS"+TABLE_CART_PRODUCT;
    public static final String TRUNCATE_QUERY = " TRUNCATE TABLE "+TABLE_CART_PRODUCT;

    public DatabaseHelper(Context context)
    {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {

        db.execSQL(CREATE_TABLE_QUERY);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // The upgrade keeps no data; the table is dropped and then rebuilt empty by onCreate.
        db.execSQL(" DROP TABLE IF EXISTS "+TABLE_CART_PRODUCT);

        onCreate(db);
    }

    /**
     * Returns the new row id, or -1 if SQLiteDatabase.insert fails. A null getter value is stored
     * as SQL NULL, and the id column is assigned by AUTOINCREMENT.
     */
    public long addProductToCart(CartProductsModel cartProductsModel){
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(MARKET_PRODUCT_ID,cartProductsModel.getMarketProductsId());
        values.put(PRODUCT_NAME,cartProductsModel.getProductName());
        values.put(PRICE,cartProductsModel.getPrice());
        values.put(TAX_RATE,cartProductsModel.getTaxRate());
        values.put(EMPLOYEE_DEDUCT,cartProductsModel.getEmployeeDeduct());
        values.put(CART_PRODUCT_QUANTITY,cartProductsModel.getCartProductQuantity());
        // insert row
      return  db.insert(TABLE_CART_PRODUCT, null, values);

    }

    /**
     * Changes only the quantity and returns the number of rows affected, 0 when nothing matches.
     * LIKE compares without case for ASCII letters, so for example "ab1" also matches "AB1", and
     * every duplicate row with a matching id is updated.
     */
    public long updateProductToCart(CartProductsModel cartProductsModel){
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(CART_PRODUCT_QUANTITY,cartProductsModel.getCartProductQuantity());
        return db.update(TABLE_CART_PRODUCT, values, MARKET_PRODUCT_ID + " LIKE ?",
                new String[]{cartProductsModel.getMarketProductsId()});

    }
    /**
     * An empty table makes moveToFirst return false, so an empty list is returned. The query has
     * no ORDER BY clause.
     */
    public List<CartProductsModel> getAllCartProductList() {
        List<CartProductsModel> cartProductList = new ArrayList<CartProductsModel>();
        String SELECT_QUERY = " SELECT * FROM "+TABLE_CART_PRODUCT;


        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(SELECT_QUERY,null);

        if(cursor.moveToFirst()){
            do{
                CartProductsModel cartProductsModel = new CartProductsModel();
                cartProductsModel.setId(cursor.getLong(0));
                cartProductsModel.setMarketProductsId(cursor.getString(1));
                cartProductsModel.setProductName(cursor.getString(2));
                cartProductsModel.setPrice(cursor.getString(3));
                cartProductsModel.setTaxRate(cursor.getString(4));
                cartProductsModel.setEmployeeDeduct(cursor.getString(5));
                cartProductsModel.setCartProductQuantity(cursor.getString(6));

                cartProductList.add(cartProductsModel);

            }while(cursor.moveToNext());
        }
        return cartProductList;
    }


    public  CartProductsModel getCartProduct(int id){

        CartProductsModel cartProductsModel = null;
        // The int is concatenated as digits, and since id is the primary key at most one row
        // matches; when none matches, the method returns null.
        String SELECT_ONE_QUERY = " SELECT * FROM "+TABLE_CART_PRODUCT+" WHERE id = "+id;


        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(SELECT_ONE_QUERY,null);
        if(cursor.moveToFirst()){
            do{
                cartProductsModel = new CartProductsModel();
                cartProductsModel.setId(cursor.getLong(0));
                cartProductsModel.setMarketProductsId(cursor.getString(1));
                cartProductsModel.setProductName(cursor.getString(2));
                cartProductsModel.setPrice(cursor.getString(3));
                cartProductsModel.setTaxRate(cursor.getString(4));
                cartProductsModel.setEmployeeDeduct(cursor.getString(5));
                cartProductsModel.setCartProductQuantity(cursor.getString(6));

            }while(cursor.moveToNext());
        }
        return cartProductsModel;
    }

    public  CartProductsModel getCartProduct(String marketProductId){

        CartProductsModel cartProductsModel = null;
        // a null id matches no row
        if (marketProductId == null) {
            return cartProductsModel;
        }
        // Matched with LIKE, so when several rows match, each loop pass overwrites the model and
        // the last row read is returned.
        String SELECT_ONE_QUERY = " SELECT * FROM "+TABLE_CART_PRODUCT+" WHERE "+MARKET_PRODUCT_ID+" LIKE ?";


        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(SELECT_ONE_QUERY,new String[]{marketProductId});
        if(cursor.moveToFirst()){
            do{
                cartProductsModel = new CartProductsModel();
                cartProductsModel.setId(cursor.getLong(0));
                cartProductsModel.setMarketProductsId(cursor.getString(1));
                cartProductsModel.setProductName(cursor.getString(2));
                cartProductsModel.setPrice(cursor.getString(3));
                cartProductsModel.setTaxRate(cursor.getString(4));
                cartProductsModel.setEmployeeDeduct(cursor.getString(5));
                cartProductsModel.setCartProductQuantity(cursor.getString(6));

            }while(cursor.moveToNext());
        }
        return cartProductsModel;
    }

    /**
     * Returns the number of rows deleted: 1 when the id exists, 0 otherwise.
     */
    public int removeCartProduct(int id){

        db = this.getWritableDatabase();
        int deleteId = db.delete(TABLE_CART_PRODUCT,ID+" = ?",new String[]{""+id});
        return deleteId;
    }

    public void removeAllCartProducts(){
        db = this.getWritableDatabase();
        // A null where clause deletes every row in the table.
        db.delete(TABLE_CART_PRODUCT,null,null);
    }

}
