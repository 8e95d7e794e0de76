/*
 * Stores fuel prices offline in a local SQLite database with three tables: cities with a favourite
 * flag, daily rates with one row per city, fuel and date, and a list of cities that sell CNG.
 * Callers write rows through the save methods, set and clear favourites with updateCityFav and
 * deleteCityFav, and read back one day's rates, the previous day's rate, or recent history. Rate
 * rows are matched only on identical city and date text, so every caller must write dates in one
 * form. Each rate reader first counts CNG rows and then picks a three-fuel or a two-fuel join, and
 * they use the shared count field to hold that number.
 */
package com.telvator.fuelprices.SQLiteHandler;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.telvator.fuelprices.Classes.Class_City;
import com.telvator.fuelprices.Classes.Class_History;
import com.telvator.fuelprices.Classes.Class_Rates2;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class DbHandler extends SQLiteOpenHelper {
    //Database Version
    public static final int DATABASE_VERSION = 1;

    //DB Name
    public static final String DATABASE_NAME = "city.db";

    //DB Table Name
    public static final String TABLE_NAME = "citytbl";

    //Table Columns
    public static final String city = "city";
    public static final String state = "state";
    public static final String c_id = "c_id";
    public static final String favourite = "favourite";

    //Rates Table
    public static final String Table_Rate = "ratestbl";

    //Rates Table Columns
    public static final String r_rate = "rate";
    /**
     * The queries below write city, fuel, rate, change and date as literal SQL text, so changing
     * these values would rename the columns in the table but not in those queries.
     */
    public static final String r_id = "r_id";
    public static final String r_date = "date";
    public static final String r_fuel = "fuel";
    public static final String r_change = "change";
    public static final String r_city = "city";


    //CNG City Table
    public static final String TABLE_CNG = "citycngtbl";
    /**
     * cc_city and cc_id hold the same names as city and c_id; they name columns in the CNG table
     * instead.
     */
    public static final String cc_city = "city";
    public static final String cc_id = "c_id";

    /**
     * Holds the CNG row count from the latest getCityRates, getHistoryData or getGraphData call.
     * Each of these sets it from a COUNT(*) query, which always returns exactly one row, before
     * reading it, so no earlier call's value is read.
     */
    int count;

    private Date date1;
    private SharedPreferences share;

    public DbHandler(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        // The name argument is ignored and the file is always city.db; the version passed here,
        // not DATABASE_VERSION, decides when onUpgrade runs.
        super(context, DATABASE_NAME, factory, version);

    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Create City table, Rates table and CNG city table
        String CREATE_CITY_TABLES =    "Create TABLE IF NOT EXISTS " + TABLE_NAME + "(" + c_id +" INTEGER PRIMARY KEY ," + city + " TEXT, " + state + " TEXT, " + favourite + " INTEGER " + ");";

        // r_id autoincrements, so a larger r_id always means a later insert, and the history
        // queries order by it. Rate, change and date are stored as text, so dates are compared as
        // exact strings.
        String CREATE_RATES_TABLES =   "Create TABLE IF NOT EXISTS " + Table_Rate + "(" + r_id +" INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL ,"
                + r_city + " TEXT, " + r_fuel + " TEXT, " + r_rate + " TEXT, "  + r_change + " TEXT, " + r_date + " TEXT" + ");" ;

        String CREATE_CITY_TABLE = "Create TABLE IF NOT EXISTS " + TABLE_CNG + " (" + cc_id + " INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,"
                + cc_city + " TEXT" + ");";


        // All three statements use IF NOT EXISTS, so onUpgrade can run them again without touching
        // the tables it keeps.
        db.execSQL(CREATE_CITY_TABLES);
        db.execSQL(CREATE_RATES_TABLES);
        db.execSQL(CREATE_CITY_TABLE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Only the rate table is dropped. The city and CNG tables keep their rows and favourite
        // flags through an upgrade, and onCreate then recreates only the rate table.
        db.execSQL("DROP TABLE IF EXISTS ratestbl");
        onCreate(db);
    }

    //Inserting into Local City Table
    public void saveCity(Class_City objClass_City) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();

        // c_id is the primary key and is taken from the caller. If that id already exists, insert
        // returns -1 instead of throwing, and the existing row stays.
        contentValues.put(c_id, objClass_City.getId());
        contentValues.put(city, objClass_City.getCity());
        contentValues.put(state, objClass_City.getState());
        contentValues.put(favourite,objClass_City.getFavourite());

        db.insert(TABLE_NAME, null, contentValues);
        // Closing releases the helper's cached connection, and the next getWritableDatabase call
        // opens a new one.
        db.close();
    }

    //Inserting into Local Rate Table
    public void saveRates(String cityName, String fuel, String rate,String change, String date){
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();

        contentValues.put(r_city, cityName);
        contentValues.put(r_fuel, fuel);
        contentValues.put(r_rate, rate);
        contentValues.put(r_change,change);
        contentValues.put(r_date, date);

        // No check prevents duplicates here: saving the same city, fuel and date again adds
        // another row. getDateExists can test for one before saving.
        db.insert(Table_Rate,null,contentValues);
        db.close();
    }

    //Setting the Favorite column of a city (1 marks it as favorite for the Home Screen)
    public void updateCityFav(String cityName, String stateName, int fav) {
        SQLiteDatabase db = this.getWritableDatabase();
        String a = String.valueOf(fav);
        // Only fav is concatenated into the SQL, as a plain number; city and state are bound
        // arguments, so a name that contains quotes is matched literally. Both must match, so a
        // city name that exists in two states is flagged only in the given state.
        db.execSQL("UPDATE " + TABLE_NAME  + " SET " + favourite + "=" + a + " WHERE " + city + "=?" + " AND " + state + "=?",
                new Object[]{String.valueOf(cityName), String.valueOf(stateName)});
    }

    //get Local City details
    public List<Class_City> getCity() {
        SQLiteDatabase db = this.getWritableDatabase();

        Cursor cursor = db.rawQuery("SELECT  * FROM " + TABLE_NAME, null);
        List<Class_City> objClass_CityList = new ArrayList<>();

        // An empty table skips the loop and returns an empty list.
        if(cursor.moveToFirst()){
            do{
                Class_City objClass_City = new Class_City();
                // Columns are read by position in table order: 0 is c_id, 1 city, 2 state, 3
                // favourite. A row whose favourite is null makes Integer.parseInt throw
                // NumberFormatException.
                objClass_City.setId(Integer.parseInt(cursor.getString(0)));
                objClass_City.setCity(cursor.getString(1));
                objClass_City.setState(cursor.getString(2));
                objClass_City.setFavourite(Integer.parseInt(cursor.getString(3)));

                objClass_CityList.add(objClass_City);
            }while(cursor.moveToNext());
        }
        cursor.close();
        db.close();
        return objClass_CityList;
    }

    //Checking if any City is set as Favorite
    public boolean hasFavourite() {
        SQLiteDatabase db = this.getReadableDatabase();

        // Only the value 1 counts as a favourite; 0 or any other number does not.
        Cursor cursor = db.rawQuery("SELECT * FROM citytbl WHERE favourite=1", null);
        int count = cursor.getCount();
        cursor.close();
        db.close();
        return count > 0;
    }

    //Counting Data Available in same date
    public int getRateCount(String date) {
        // The date must be written exactly as the rates were saved, e.g. "5 Mar 2020" does not
        // match "05 Mar 2020".
        String selectQuery = "SELECT * FROM " + Table_Rate + " WHERE date=?";
        SQLiteDatabase db = this.getReadableDatabase();

        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(date)});
        int count =  cursor.getCount();
        cursor.close();
        return count;
    }

    //Checking if same date is available of same city and fuel
    public boolean getDateExists(String city, String fuel, String date) {
        String selectQuery = "SELECT * FROM " + Table_Rate + " WHERE city=? and date=? and fuel=?";
        SQLiteDatabase db1 = this.getReadableDatabase();
        int count;

        // Returns true as soon as one row matches the city, date and fuel together; duplicate rows
        // also give true.
        Cursor cursor = db1.rawQuery(selectQuery, new String[]{String.valueOf(city), String.valueOf(date), String.valueOf(fuel)});
        count = cursor.getCount();
        cursor.close();
        db1.close();
        if (count > 0) {
            return true;
        }
        else {
            return false;
        }
    }

    //Searching the name of the city with LIKE
    public List<Class_City> getSearch(String cityname) {
        String selectSearch = "SELECT  * FROM " + TABLE_NAME + " " + "where city LIKE ?";
        SQLiteDatabase db = this.getReadableDatabase();

        List<Class_City> objClass_CityList = new ArrayList<>();
        // The name is wrapped in % so it matches anywhere in the city, e.g. "pur" finds "Nagpur".
        // SQLite LIKE ignores ASCII case by default, and any % or _ in the input also acts as a
        // wildcard. An empty string matches every row with a non-null city.
        Cursor cursor1 = db.rawQuery(selectSearch, new String[]{"%" + cityname + "%"});
        Log.e("Constraints", "getSearch: ." + cursor1.getCount());

        if(cursor1.moveToFirst()){
            do{
                Class_City objClass_City = new Class_City();

                objClass_City.setId(Integer.parseInt(cursor1.getString(0)));
                objClass_City.setCity(cursor1.getString(1));
                objClass_City.setState(cursor1.getString(2));
                objClass_City.setFavourite(Integer.parseInt(cursor1.getString(3)));

                objClass_CityList.add(objClass_City);

            }while(cursor1.moveToNext());
        }
        cursor1.close();
        db.close();
        return objClass_CityList;
    }

    //Checking if the City is already set as favorite
    public boolean exists(Class_City objClass_City) {
        // Only the city name is matched, not the state, so a favourite with the same name in
        // another state also makes this true.
        String selectQuery = "SELECT * FROM " + TABLE_NAME +  " where city=?" + " AND " + favourite + "=1";
        SQLiteDatabase db1 = this.getReadableDatabase();
        int count;

        Cursor cursor = db1.rawQuery(selectQuery, new String[]{String.valueOf(objClass_City.getCity())});
        count = cursor.getCount();
        cursor.close();
        db1.close();
        if (count > 0) {
            return true;
        } else {
            return false;
        }

    }

    //Getting City Information set as favorite
    public List<Class_City> getSelectedCity(){
        SQLiteDatabase db = this.getReadableDatabase();
        List<Class_City> categoryList= new ArrayList<>();
        // Returns every favourite row, or an empty list when none is set.
        String selectQuery = "SELECT * FROM " + TABLE_NAME + " Where " + favourite + "=1";
        Cursor cursor1 = db.rawQuery(selectQuery, null);

        if (cursor1.moveToFirst()){
            do {
                Class_City objClass_City=new Class_City();
                objClass_City.setId(Integer.parseInt(cursor1.getString(0)));
                objClass_City.setCity(cursor1.getString(1));
                objClass_City.setState(cursor1.getString(2));
                objClass_City.setFavourite(Integer.parseInt(cursor1.getString(3)));
                categoryList.add(objClass_City);
            } while (cursor1.moveToNext());
        }
        cursor1.close();
        db.close();
        return categoryList;
    }

    //Taking the rates of a city for a date from local database
    public Class_Rates2 getCityRates(String fav, String date) {
        SQLiteDatabase db = this.getReadableDatabase();
        String favArg = String.valueOf(fav);
        String dateArg = String.valueOf(date);

        // Counts the CNG rows for this city and date to choose the three-fuel or the two-fuel
        // join, and stores the number in the shared count field.
        String countQuery = "SELECT COUNT(*) FROM "+ Table_Rate + " WHERE city=?" + " and fuel='CNG" + "'" + " and date=?";
        Cursor cur1 = db.rawQuery(countQuery, new String[]{favArg, dateArg});

        if (cur1.moveToFirst()) {
            do {
                count = cur1.getInt(0);
            } while(cur1.moveToNext());
        }
        cur1.close();
        List<Class_Rates2> fuel = new ArrayList<>();
        Class_Rates2 objClass_rate = new Class_Rates2();
        if (count > 0) {
            // Every subquery filters on the same city and date, so the join pairs each Petrol row
            // with each Diesel and CNG row of that day. With one row per fuel for a city on "15
            // Mar 2020" it returns one row of ten columns. If Petrol or Diesel is missing that day
            // the join is empty.
            String query = "SELECT DISTINCT t1.city,t1.fuel,t1.rate,t1.change,t2.fuel,t2.rate,t2.change,t3.fuel,t3.rate,t3.change FROM (SELECT city,fuel,rate,change FROM ratestbl where city=? and fuel='Petrol' and date=?) AS t1 JOIN (SELECT city,fuel,rate,change FROM ratestbl where city=? and fuel='Diesel' and date=?) AS t2 JOIN (SELECT city,fuel,rate,change FROM ratestbl where city=? and fuel='CNG' and date=?) AS t3 ON t1.city = t2.city and t2.city = t3.city";
            Cursor cursor1 = db.rawQuery(query, new String[]{favArg, dateArg, favArg, dateArg, favArg, dateArg});
            Log.e("Cursor", String.valueOf(cursor1.getCount()));
            if (cursor1.moveToFirst()) {
                // Every row is written into the same object, so when there are several matches the
                // last row read wins.
                do {

                    objClass_rate.setCity(cursor1.getString(0));

                    objClass_rate.setFuel_petrol(cursor1.getString(1));
                    objClass_rate.setPetrol_rate(cursor1.getString(2));
                    objClass_rate.setPetrol_change(cursor1.getString(3));

                    objClass_rate.setFuel_diesel(cursor1.getString(4));
                    objClass_rate.setDiesel_rate(cursor1.getString(5));
                    objClass_rate.setDiesel_change(cursor1.getString(6));

                    objClass_rate.setFuel_cng(cursor1.getString(7));
                    objClass_rate.setCng_rate(cursor1.getString(8));
                    objClass_rate.setCng_change(cursor1.getString(9));


                } while (cursor1.moveToNext());
            }
            cursor1.close();
            db.close();
        }
        else{
            // With no CNG row for that day, only Petrol and Diesel are joined, which gives seven
            // columns.
            String query = "SELECT DISTINCT t1.city,t1.fuel,t1.rate,t1.change,t2.fuel,t2.rate,t2.change FROM (SELECT city,fuel,rate,change FROM ratestbl where city=? and fuel='Petrol' and date=?) AS t1 JOIN (SELECT city,fuel,rate,change FROM ratestbl where city=? and fuel='Diesel' and date=?) AS t2 "
                    + " ON t1.city = t2.city";
            Cursor cursor1 = db.rawQuery(query, new String[]{favArg, dateArg, favArg, dateArg});
            Log.e("Cursor", String.valueOf(cursor1.getCount()));
            if (cursor1.moveToFirst()) {
                do {

                    objClass_rate.setCity(cursor1.getString(0));

                    objClass_rate.setFuel_petrol(cursor1.getString(1));
                    objClass_rate.setPetrol_rate(cursor1.getString(2));
                    objClass_rate.setPetrol_change(cursor1.getString(3));

                    objClass_rate.setFuel_diesel(cursor1.getString(4));
                    objClass_rate.setDiesel_rate(cursor1.getString(5));
                    objClass_rate.setDiesel_change(cursor1.getString(6));

                    // The CNG fields get a single space instead of being left unset.
                    objClass_rate.setFuel_cng(" ");
                    objClass_rate.setCng_rate(" ");
                    objClass_rate.setCng_change(" ");


                } while (cursor1.moveToNext());
            }
            cursor1.close();
            db.close();
        }
        // If neither join finds a row, the object is returned without any setter having been
        // called.
        return objClass_rate;
    }

    //Getting the previous day's fuel rate to see the change of rate
    public double getFuelChange(String fav, String fueltype, String date) {
        // Stays 0.0 when no rate was saved for the previous day.
        double diff= 0.0;
        String[] today = date.split(" ");
        // The date must be day, month and year, e.g. "15 Mar 2020" or "1 December 2026". The
        // calendar goes back one day and the month keeps its written form, so these give
        // "14 Mar 2020" and "30 November 2026". Fewer than two parts throws
        // ArrayIndexOutOfBoundsException, and a date that does not parse throws
        // NullPointerException.
        SimpleDateFormat format = new SimpleDateFormat(today[1].length() > 3 ? "d MMMM yyyy" : "d MMM yyyy", Locale.ENGLISH);
        Calendar past = Calendar.getInstance();
        past.setTime(format.parse(date, new ParsePosition(0)));
        past.add(Calendar.DATE, -1);
        // The pattern d prints the day without a leading zero, so the previous day matches only
        // stored dates written that way, e.g. "5 Mar 2020" but not "05 Mar 2020". The calendar
        // also rolls back across years: "1 Jan 2020" gives "31 Dec 2019".
        String pastDate = format.format(past.getTime());
        String query = "SELECT DISTINCT rate FROM ratestbl WHERE city=? AND fuel=?" + " AND date=?";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(query, new String[]{String.valueOf(fav), String.valueOf(fueltype), pastDate});
        Log.e("Cursor", String.valueOf(cursor.getCount()));
        if (cursor.moveToFirst()) {
            do {
                if (cursor.getCount() > 0) {
                    // Takes the second space-separated part of the stored rate, so a rate written
                    // as a prefix, a space and a number, e.g. "X 75.20", gives 75.20, and the
                    // value returned is that rate. Rate text with no space throws
                    // ArrayIndexOutOfBoundsException. If several distinct rates match, the last
                    // one read is returned.
                    diff = Double.parseDouble(cursor.getString(0).split(" ")[1]);
                } else {
                    diff = 0.0;
                }
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        return diff;
    }

    //Remove city from favorites
    public void deleteCityFav(String city) {
        SQLiteDatabase db = this.getWritableDatabase();
        // Clears the flag on every row with this city name in every state, whereas updateCityFav
        // also matches the state.
        db.execSQL("UPDATE citytbl SET favourite=0 WHERE city=?", new Object[]{String.valueOf(city)});
    }

    //Getting Historical Rates from database
    public List<Class_History> getHistoryData(String city) {
        SQLiteDatabase db = this.getReadableDatabase();
        String cityArg = String.valueOf(city);

        // This count covers all dates, so if the city has any CNG row the three-fuel join is used,
        // and dates that have no CNG row are then left out of the result.
        String countQuery = "SELECT COUNT(*) FROM "+ Table_Rate + " WHERE city=?" + " and fuel='CNG" + "'";
        Cursor cur1 = db.rawQuery(countQuery, new String[]{cityArg});

        if (cur1.moveToFirst()) {
            do {
                count = cur1.getInt(0);
            } while(cur1.moveToNext());
        }
        cur1.close();
        List<Class_History> fuel = new ArrayList<>();
        if (count > 0) {
            // Rows are joined on city and date and ordered by the Petrol row's r_id, newest insert
            // first, with at most 10 rows. The order follows insertion, not the date text.
            String query = "SELECT DISTINCT t1.date,t1.city,t1.fuel,t1.rate,t1.change,t2.fuel,t2.rate,t2.change,t3.fuel,t3.rate,t3.change FROM (SELECT r_id,date,city,fuel,rate,change FROM ratestbl where city=? and fuel='Petrol') AS t1 JOIN (SELECT date,city,fuel,rate,change FROM ratestbl where city=? and fuel='Diesel') AS t2 JOIN (SELECT date,city,fuel,rate,change FROM ratestbl where city=? and fuel='CNG') AS t3 ON t1.city = t2.city and t2.city=t3.city and t1.date=t2.date and t2.date = t3.date order by t1.r_id desc LIMIT 10";
            Cursor cursor1 = db.rawQuery(query, new String[]{cityArg, cityArg, cityArg});
            if (cursor1.moveToFirst()) {
                do {
                    Class_History objClass_history = new Class_History();
                    objClass_history.setDate(cursor1.getString(0));
                    objClass_history.setCity(cursor1.getString(1));

                    objClass_history.setFuel_petrol(cursor1.getString(2));
                    objClass_history.setPetrol_rate(cursor1.getString(3));
                    objClass_history.setPetrol_change(cursor1.getString(4));

                    objClass_history.setFuel_diesel(cursor1.getString(5));
                    objClass_history.setDiesel_rate(cursor1.getString(6));
                    objClass_history.setDiesel_change(cursor1.getString(7));

                    objClass_history.setFuel_cng(cursor1.getString(8));
                    objClass_history.setCng_rate(cursor1.getString(9));
                    objClass_history.setCng_change(cursor1.getString(10));

                    fuel.add(objClass_history);

                } while (cursor1.moveToNext());
            }
            cursor1.close();
            db.close();
        } else {
            // Without any CNG row only Petrol and Diesel are joined, and the CNG fields get a
            // single space.
            String query = "SELECT DISTINCT t1.date,t1.city,t1.fuel,t1.rate,t1.change,t2.fuel,t2.rate,t2.change FROM (SELECT r_id,date,city,fuel,rate,change FROM ratestbl where city=? and fuel='Petrol') AS t1 JOIN (SELECT date,city,fuel,rate,change FROM ratestbl where city=? and fuel='Diesel') AS t2 ON t1.city = t2.city and t1.date=t2.date order by t1.r_id desc LIMIT 10";
            Cursor cursor1 = db.rawQuery(query, new String[]{cityArg, cityArg});
            if (cursor1.moveToFirst()) {
                do {
                    Class_History objClass_history = new Class_History();
                    objClass_history.setDate(cursor1.getString(0));
                    objClass_history.setCity(cursor1.getString(1));

                    objClass_history.setFuel_petrol(cursor1.getString(2));
                    objClass_history.setPetrol_rate(cursor1.getString(3));
                    objClass_history.setPetrol_change(cursor1.getString(4));

                    objClass_history.setFuel_diesel(cursor1.getString(5));
                    objClass_history.setDiesel_rate(cursor1.getString(6));
                    objClass_history.setDiesel_change(cursor1.getString(7));

                    objClass_history.setFuel_cng(" ");
                    objClass_history.setCng_rate(" ");
                    objClass_history.setCng_change(" ");

                    fuel.add(objClass_history);
                } while (cursor1.moveToNext());
            }
            cursor1.close();
            db.close();
        }
        return fuel;
    }

    //Getting Graph data from Local Database
    public List<Class_History> getGraphData(String city) {

        SQLiteDatabase db = this.getReadableDatabase();
        String cityArg = String.valueOf(city);

        String countQuery = "SELECT COUNT(*) FROM "+ Table_Rate + " WHERE city=?" + " and fuel='CNG" + "'";
        Cursor cur1 = db.rawQuery(countQuery, new String[]{cityArg});

        if (cur1.moveToFirst()) {
            do {
                count = cur1.getInt(0);
            } while(cur1.moveToNext());
        }
        cur1.close();
        List<Class_History> fuel = new ArrayList<>();
        if (count > 0) {
            // Uses the same joins and order as getHistoryData, but returns at most 6 rows for the
            // graph.
            String query = "SELECT DISTINCT t1.date,t1.city,t1.fuel,t1.rate,t1.change,t2.fuel,t2.rate,t2.change,t3.fuel,t3.rate,t3.change FROM (SELECT r_id,date,city,fuel,rate,change FROM ratestbl where city=? and fuel='Petrol') AS t1 JOIN (SELECT date,city,fuel,rate,change FROM ratestbl where city=? and fuel='Diesel') AS t2 JOIN (SELECT date,city,fuel,rate,change FROM ratestbl where city=? and fuel='CNG') AS t3 ON t1.city = t2.city and t2.city=t3.city and t1.date=t2.date and t2.date = t3.date order by t1.r_id desc LIMIT 6";
            Cursor cursor1 = db.rawQuery(query, new String[]{cityArg, cityArg, cityArg});
            if (cursor1.moveToFirst()) {
                do {
                    Class_History objClass_history = new Class_History();
                    objClass_history.setDate(cursor1.getString(0));
                    objClass_history.setCity(cursor1.getString(1));

                    objClass_history.setFuel_petrol(cursor1.getString(2));
                    objClass_history.setPetrol_rate(cursor1.getString(3));
                    objClass_history.setPetrol_change(cursor1.getString(4));

                    objClass_history.setFuel_diesel(cursor1.getString(5));
                    objClass_history.setDiesel_rate(cursor1.getString(6));
                    objClass_history.setDiesel_change(cursor1.getString(7));

                    objClass_history.setFuel_cng(cursor1.getString(8));
                    objClass_history.setCng_rate(cursor1.getString(9));
                    objClass_history.setCng_change(cursor1.getString(10));

                    fuel.add(objClass_history);

                } while (cursor1.moveToNext());
            }
            cursor1.close();
            db.close();
       }
       else {
            // Two-fuel fallback, again limited to the 6 most recently inserted dates.
            String query = "SELECT DISTINCT t1.date,t1.city,t1.fuel,t1.rate,t1.change,t2.fuel,t2.rate,t2.change FROM (SELECT r_id,date,city,fuel,rate,change FROM ratestbl where city=? and fuel='Petrol') AS t1 JOIN (SELECT date,city,fuel,rate,change FROM ratestbl where city=? and fuel='Diesel') AS t2 ON t1.city = t2.city and t1.date=t2.date order by t1.r_id desc LIMIT 6";
            Cursor cursor1 = db.rawQuery(query, new String[]{cityArg, cityArg});
            if (cursor1.moveToFirst()) {
                do {
                    Class_History objClass_history = new Class_History();
                    objClass_history.setDate(cursor1.getString(0));
                    objClass_history.setCity(cursor1.getString(1));

                    objClass_history.setFuel_petrol(cursor1.getString(2));
                    objClass_history.setPetrol_rate(cursor1.getString(3));
                    objClass_history.setPetrol_change(cursor1.getString(4));

                    objClass_history.setFuel_diesel(cursor1.getString(5));
                    objClass_history.setDiesel_rate(cursor1.getString(6));
                    objClass_history.setDiesel_change(cursor1.getString(7));

                    objClass_history.setFuel_cng(" ");
                    objClass_history.setCng_rate(" ");
                    objClass_history.setCng_change(" ");

                    fuel.add(objClass_history);
                } while (cursor1.moveToNext());
            }
            cursor1.close();
            db.close();
        }
        return fuel;
    }

    //Getting state of city
    public String getState(String city1)   {
        SQLiteDatabase db = this.getReadableDatabase();

        // If a city name exists in several states, the first row SQLite returns decides the
        // answer; an unknown city gives an empty string.
        String query = "SELECT state FROM citytbl WHERE city = ?";
        Cursor cursor = db. rawQuery(query, new String[]{String.valueOf(city1)});
        try {
            if (cursor.moveToFirst()){
                return cursor.getString(0);
            }else	return "";
        } finally {
            // The finally block closes the cursor on both return paths.
            cursor.close();
        }
    }

    //Checking if the CNG is available in that city
    public boolean isCNGCity(String city) {
        // Exact, case-sensitive match on citycngtbl; a city counts as CNG only if saveCNGCity
        // stored it.
        String selectQuery = "SELECT * FROM " + TABLE_CNG + " WHERE city =?";
        SQLiteDatabase db1 = this.getReadableDatabase();
        int count;

        Cursor cursor = db1.rawQuery(selectQuery, new String[]{String.valueOf(city)});
        count = cursor.getCount();
        cursor.close();
        db1.close();
        if (count > 0) {
            return true;
        } else {
            return false;
        }
    }

    //Inserting the CNG city to local database for checking if CNG is available for that city
    public void saveCNGCity(String cngcity){
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();

        // The city column has no unique constraint, so saving the same name twice adds a second
        // row, and isCNGCity still just returns true.
        contentValues.put(cc_city, cngcity);

        db.insert(TABLE_CNG,null,contentValues);
        db.close();

    }

}
