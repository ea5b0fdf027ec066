/*
 * Shows a full-screen login screen where the user picks an entry from a spinner and types the code
 * paired with it. A match is recorded in shared preferences, and the app then moves on to
 * MainActivity. Two parallel lists are built in onCreate: labels shown in the spinner and the
 * codes that go with them, tied together by index. onItemSelected copies the code at the chosen
 * position into selectValue, and the login button's handler compares the typed text against it. On
 * success the handler writes the login flag, the chosen label and its 1-based position, then
 * starts MainActivity and closes this screen; on failure it only shows a toast.
 */
package com.cybelio.demoelection;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own spinner selection listener, so selection events land in onItemSelected below
 * rather than in a separate listener object.
 */
public class LoginActivity extends Activity implements AdapterView.OnItemSelectedListener{

    /**
     * Text field whose current content is compared against selectValue each time the login button
     * is pressed.
     */
    private EditText password;
    private ImageButton btn_whatsapp,btn_call;
    private TextView eg;
    /**
     * Codes read by position in onItemSelected. This list must keep the same length and order as
     * panchayat, and both hold 145 entries. Otherwise pass.get(position) pairs the wrong code with
     * a label or throws IndexOutOfBoundsException for the last rows.
     */
    private List<String> pass = new ArrayList<String>();
    /**
     * Labels backing the spinner's adapter. Each starts with its 1-based position, so the entry at
     * position 0 begins with "1" and the one at position 144 begins with "145".
     */
    private List<String> panchayat = new ArrayList<String>();
    /**
     * Code of the currently selected entry. It is overwritten on every spinner selection and read
     * only by the login click handler.
     */
    private String selectValue = "";
    /**
     * Source of both the label and the index that are stored on a successful login.
     */
    private Spinner spinner;

    /**
     * Builds the screen, fills both lists, binds the spinner and installs the login handler. The
     * lists are filled before the adapter is created because the adapter is built over panchayat
     * itself.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both window calls come before setContentView. Requesting a window feature after content
        // has been added throws an AndroidRuntimeException, so moving them below setContentView
        // would crash the activity on start.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_login);

        // Entries are added in numeric order. The spinner shows them in this order, and that order
        // also decides which code in pass belongs to each label.
        panchayat.add("1 GREEN FIELD SCHOOL S.J. ENCLAVE SAFDARJANG ENCLAVE");
        panchayat.add("2 GREEN FIELD SCHOOL S.J. ENCLAVE SAFDARJANG ENCLAVE");
        panchayat.add("3 GOVT.CO-ED SSSS.J. ENCLAVE SAFDARJUNG ENCLAVE");
        panchayat.add("4 GREEN FIELD SCHOOL S.J. ENCLAVE SAFDARJANG ENCLAVE");
        panchayat.add("5 GREEN FIELD SCHOOL S.J. ENCLAVE SAFDARJANG ENCLAVE");

        panchayat.add("6 ST. MARY SCHOOLS.J. ENCLAVE SAFDARJANG ENCLAVE");
        panchayat.add("7 ST. MARY SCHOOLS.J. ENCLAVE SAFDARJANG ENCLAVE");
        panchayat.add("8 ST. MARY SCHOOLS.J. ENCLAVE SAFDARJANG ENCLAVE");
        panchayat.add("9 ST. MARY SCHOOLS.J. ENCLAVE SAFDARJANG ENCLAVE");
        panchayat.add("10 PWD OFFICE NCC BUILDING B-6 S.J. ENCLAVE SAFDARJANG ENCLAVE");

        panchayat.add("11 PWD OFFICE NCC BUILDING B-6 S.J. ENCLAVE SAFDARJANG ENCLAVE");
        panchayat.add("12 PWD OFFICE NCC BUILDING B-6 S.J. ENCLAVE SAFDARJANG ENCLAVE");
        panchayat.add("13 S.GARGI.G.G. VIDYALAYA GREEN PARK GREEN PARK");
        panchayat.add("14 S.GARGI.G.G. VIDYALAYA GREEN PARK GREEN PARK");
        panchayat.add("15 S.GARGI.G.G. VIDYALAYA GREEN PARK GREEN PARK");

        panchayat.add("16 S.GARGI.G.G. VIDYALAYA GREEN PARK GREEN PARK");
        panchayat.add("17 S.GARGI.G.G. VIDYALAYA GREEN PARK GREEN PARK");
        panchayat.add("18 S.GARGI.G.G. VIDYALAYA GREEN PARK GREEN PARK");
        panchayat.add("19 S.GARGI.G.G. VIDYALAYA GREEN PARK GREEN PARK");
        panchayat.add("20 GOVT.CO-ED SSSS.J. ENCLAVE SAFDARJUNG ENCLAVE");

        panchayat.add("21 GOVT.CO-ED SSSS.J. ENCLAVE SAFDARJUNG ENCLAVE");
        panchayat.add("22 GOVT.CO-ED SSSS.J. ENCLAVE SAFDARJUNG ENCLAVE");
        panchayat.add("23 GOVT.CO-ED SSSS.J. ENCLAVE SAFDARJUNG ENCLAVE");
        panchayat.add("24 GOVT.CO-ED SSSS.J. ENCLAVE SAFDARJUNG ENCLAVE");
        panchayat.add("25 MCD PRY SCHOOL HUMANYUNPUR HUMAYUNPUR VILLAGE");

        panchayat.add("26 MCD PRY SCHOOL HUMANYUNPUR HUMAYUNPUR VILLAGE");
        panchayat.add("27 MCD PRY SCHOOL HUMANYUNPUR HUMAYUNPUR VILLAGE");
        panchayat.add("28 MCD PRY SCHOOL HUMANYUNPUR HUMAYUNPUR VILLAGE");
        panchayat.add("29 MCD PRY SCHOOL HUMANYUNPUR HUMAYUNPUR VILLAGE");
        panchayat.add("30 SDMC MODEL CO-ED SCHOOL GREEN PARK, NEW DELHI");

        panchayat.add("31 SDMC MODEL CO-ED SCHOOL GREEN PARK, NEW DELHI");
        panchayat.add("32 SDMC MODEL CO-ED SCHOOL GREEN PARK, NEW DELHI");
        panchayat.add("33 SDMC MODEL CO-ED SCHOOL GREEN PARK, NEW DELHI");
        panchayat.add("34 JAIN MODEL PUBLIC SCHOOL, OPP R-6 GREEN PARK EXT GREEN PARK EXTN.");
        panchayat.add("35 JAIN MODEL PUBLIC SCHOOL, OPP R-6 GREEN PARK EXT GREEN PARK EXTN.");

        panchayat.add("36 JAIN MODEL PUBLIC SCHOOL, OPP R-6 GREEN PARK EXT GREEN PARK EXTN.");
        panchayat.add("37 JAIN MODEL PUBLIC SCHOOL, OPP R-6 GREEN PARK EXT GREEN PARK EXTN.");
        panchayat.add("38 GENERAL RAJ PUBLIC SCHOOL, HAUZ KHAS HAUZ KHAS");
        panchayat.add("39 GENERAL RAJ PUBLIC SCHOOL, HAUZ KHAS HAUZ KHAS");
        panchayat.add("40 GENERAL RAJ PUBLIC SCHOOL, HAUZ KHAS HAUZ KHAS");

        panchayat.add("41 ST. ANTHONY S.S.S., HAUZ KHAS( SDA) BHIM NAGARI");
        panchayat.add("42 ST. ANTHONY S.S.S., HAUZ KHAS( SDA) BHIM NAGARI");
        panchayat.add("43 ST. ANTHONY S.S.S., HAUZ KHAS( SDA) BHIM NAGARI");
        panchayat.add("44 CENTRAL SCHOOL,IIT CAMPUS IIT CAMPUS");
        panchayat.add("45 CENTRAL SCHOOL,IIT CAMPUS IIT CAMPUS");

        panchayat.add("46 CENTRAL SCHOOL,IIT CAMPUS IIT CAMPUS");
        panchayat.add("47 CENTRAL SCHOOL,IIT CAMPUS IIT CAMPUS");
        panchayat.add("48 CENTRAL SCHOOL,IIT CAMPUS IIT CAMPUS");
        panchayat.add("49 CENTRAL SCHOOL,IIT CAMPUS IIT CAMPUS");
        panchayat.add("50 CENTRAL SCHOOL,IIT CAMPUS IIT CAMPUS");

        panchayat.add("51 MCD PRY SCHOOLADHCHINI ADHCHINI");
        panchayat.add("52 MCD PRY SCHOOLADHCHINI ADHCHINI");
        panchayat.add("53 MCD PRY SCHOOLADHCHINI ADHCHINI");
        panchayat.add("54 LAL BAHADUR SHASTRI RASTRIYA SANSKRIT VIDYA PEETH QUTUB INSTITUTIONAL AREA");
        panchayat.add("55 MCD PRY SCHOOL, NITI BAGH NITI BAGH");

        panchayat.add("56 MCD PRY SCHOOL, NITI BAGH NITI BAGH");
        panchayat.add("57 MCD PRY SCHOOL, NITI BAGH NITI BAGH");
        panchayat.add("58 MCD PRY SCHOOL, NITI BAGH NITI BAGH");
        panchayat.add("59 MCD PRY SCHOOLHAUZ KHAS VILLAGE HAUZ KHAS VILLAGE");
        panchayat.add("60 MCD PRY SCHOOLHAUZ KHAS VILLAGE HAUZ KHAS VILLAGE");

        panchayat.add("61 MCD PRY SCHOOLBHIM NAGARI BHIM NAGARI");
        panchayat.add("62 GENERAL RAJ PUBLIC SCHOOL, HAUZ KHAS HAUZ KHAS");
        panchayat.add("63 MCD PRY SCHOOL BLOCK-X, HAUZ KHAS ENCLAVE HAUZ KHAS ENCLAVE");
        panchayat.add("64 MCD PRY SCHOOL BLOCK-X, HAUZ KHAS ENCLAVE HAUZ KHAS ENCLAVE");
        panchayat.add("65 LAXMAN PUBLIC SCHOOL HAUZ KHAS HAUZ KHAS");

        panchayat.add("66 MCD PRY SCHOOL BLOCK-X, HAUZ KHAS ENCLAVE HAUZ KHAS ENCLAVE");
        panchayat.add("67 MCD PRY SCHOOL BLOCK-X, HAUZ KHAS ENCLAVE HAUZ KHAS ENCLAVE");
        panchayat.add("68 MCD PRY SCHOOL BOYS / GIRLSMASJID MOTH MASJID MOTH");
        panchayat.add("69 MCD PRY SCHOOL BOYS / GIRLSMASJID MOTH MASJID MOTH");
        panchayat.add("70 MCD PRY SCHOOL BOYS / GIRLSMASJID MOTH MASJID MOTH");

        panchayat.add("71 MCD PRY SCHOOL BOYS / GIRLSMASJID MOTH MASJID MOTH");
        panchayat.add("72 G.B.S.S.S,MASJID MOTH OPP SOHAN LAL MKT MASJID MOTH");
        panchayat.add("73 G.B.S.S.S,MASJID MOTH OPP SOHAN LAL MKT MASJID MOTH");
        panchayat.add("74 FATHER. AGNEL SCHOOL GAUTAM NAGAR, NEW DELHI");
        panchayat.add("75 FATHER. AGNEL SCHOOL GAUTAM NAGAR, NEW DELHI");

        panchayat.add("76 FATHER. AGNEL SCHOOL GAUTAM NAGAR, NEW DELHI");
        panchayat.add("77 FATHER. AGNEL SCHOOL GAUTAM NAGAR, NEW DELHI");
        panchayat.add("78 FATHER. AGNEL SCHOOL GAUTAM NAGAR, NEW DELHI");
        panchayat.add("79 FATHER. AGNEL SCHOOL GAUTAM NAGAR, NEW DELHI");
        panchayat.add("80 MB D.A.V. SCHOOL,YUSUF SARAI YUSUF SARAI");

        panchayat.add("81 MB D.A.V. SCHOOL,YUSUF SARAI YUSUF SARAI");
        panchayat.add("82 MB D.A.V. SCHOOL,YUSUF SARAI YUSUF SARAI");
        panchayat.add("83 MB D.A.V. SCHOOL,YUSUF SARAI YUSUF SARAI");
        panchayat.add("84 MB D.A.V. SCHOOL,YUSUF SARAI YUSUF SARAI");
        panchayat.add("85 MC PRY CO-ED SCHOOL POLICE COLONY HAUZ KHAS");

        panchayat.add("86 MC PRY CO-ED SCHOOL POLICE COLONY HAUZ KHAS");
        panchayat.add("87 MCD PRY SCHOOL,SARVPRIYA VIHAR SARVPRIYA VIHAR");
        panchayat.add("88 MCD PRY SCHOOL,SARVPRIYA VIHAR SARVPRIYA VIHAR");
        panchayat.add("89 MCD PRY SCHOOL,SARVPRIYA VIHAR SARVPRIYA VIHAR");
        panchayat.add("90 MCD PRY SCHOOL,SARVPRIYA VIHAR SARVPRIYA VIHAR");

        panchayat.add("91 MCD PRY SCHOOL,SARVPRIYA VIHAR SARVPRIYA VIHAR");
        panchayat.add("92 COMMUNITY CENTRE BEGUMPUR VILLAGE, NEW DELHI");
        panchayat.add("93 COMMUNITY CENTRE BEGUMPUR VILLAGE, NEW DELHI");
        panchayat.add("94 NIGAM PRATIBHA CO-ED SCHOOL BEGUMPUR NEW DELHI");
        panchayat.add("95 NIGAM PRATIBHA CO-ED SCHOOL BEGUMPUR NEW DELHI");

        panchayat.add("96 NIGAM PRATIBHA CO-ED SCHOOL BEGUMPUR NEW DELHI");
        panchayat.add("97 NIGAM PRATIBHA CO-ED SCHOOL BEGUMPUR NEW DELHI");
        panchayat.add("98 NIGAM PRATIBHA CO-ED SCHOOL BEGUMPUR NEW DELHI");
        panchayat.add("99 MCD PRY SCHOOLADHCHINI ADHCHINI");
        panchayat.add("100 MCD PRY SCHOOLADHCHINI ADHCHINI");

        panchayat.add("101 MCD PRY SCHOOLADHCHINI ADHCHINI");
        panchayat.add("102 MCD PRY SCHOOL,MMTC / STC COLONY MMTC/ STC COLONY");
        panchayat.add("103 MCD PRY SCHOOL,MMTC / STC COLONY MMTC/ STC COLONY");
        panchayat.add("104 MCD PRY SCHOOL PTS COMPLEX PTS COMPLEX");
        panchayat.add("105 MCD PRY SCHOOL PTS COMPLEX PTS COMPLEX");

        panchayat.add("106 SRI AUROBINDO COLLAGE MALVIYA NAGAR MALVIYA NAGAR");
        panchayat.add("107 SRI AUROBINDO COLLAGE MALVIYA NAGAR MALVIYA NAGAR");
        panchayat.add("108 DASHMESH KHALSA PRIMARY SCHOOL MALVIYA NAGAR");
        panchayat.add("109 DASHMESH KHALSA PRIMARY SCHOOL MALVIYA NAGAR");
        panchayat.add("110 DASHMESH KHALSA PRIMARY SCHOOL MALVIYA NAGAR");

        panchayat.add("111 DASHMESH KHALSA PRIMARY SCHOOL MALVIYA NAGAR");
        panchayat.add("112 DASHMESH KHALSA PRIMARY SCHOOL MALVIYA NAGAR");
        panchayat.add("113 DASHMESH KHALSA PRIMARY SCHOOL MALVIYA NAGAR");
        panchayat.add("114 DASHMESH KHALSA PRIMARY SCHOOL MALVIYA NAGAR");
        panchayat.add("115 MCD PRY BOYS SCHOOL MALVIYA NAGAR");

        panchayat.add("116 MCD PRY BOYS SCHOOL MALVIYA NAGAR");
        panchayat.add("117 MCD PRY BOYS SCHOOL MALVIYA NAGAR");
        panchayat.add("118 MCD PRY BOYS SCHOOL MALVIYA NAGAR");
        panchayat.add("119 ITI, NEAR MAIN MKT MALVIYA NAGAR MALVIYA NAGAR");
        panchayat.add("120 ITI, NEAR MAIN MKT MALVIYA NAGAR MALVIYA NAGAR");

        panchayat.add("121 ITI, NEAR MAIN MKT MALVIYA NAGAR MALVIYA NAGAR");
        panchayat.add("122 ITI, NEAR MAIN MKT MALVIYA NAGAR MALVIYA NAGAR");
        panchayat.add("123 MCD PRY BOYS SCHOOL MALVIYA NAGAR");
        panchayat.add("124 MCD PRY GIRLS SCHOOL, MALVIYA NAGAR MALVIYA NAGAR");
        panchayat.add("125 MCD PRY GIRLS SCHOOL, MALVIYA NAGAR MALVIYA NAGAR");

        panchayat.add("126 MCD PRY GIRLS SCHOOL, MALVIYA NAGAR MALVIYA NAGAR");
        panchayat.add("127 MCD PRY GIRLS SCHOOL, MALVIYA NAGAR MALVIYA NAGAR");
        panchayat.add("128 GOVT BOYS SR SEC SCHOOL HAUZ RANI NEW DELHI");
        panchayat.add("129 GOVT BOYS SR SEC SCHOOL HAUZ RANI NEW DELHI");
        panchayat.add("130 GOVT BOYS SR SEC SCHOOL HAUZ RANI NEW DELHI");

        panchayat.add("131 GOVT BOYS SR SEC SCHOOL HAUZ RANI NEW DELHI");
        panchayat.add("132 GOVT BOYS SR SEC SCHOOL HAUZ RANI NEW DELHI");
        panchayat.add("133 GOVT BOYS SR SEC SCHOOL HAUZ RANI NEW DELHI");
        panchayat.add("134 SDMC PRIMARY SCHOOL (GIRLS) HAUZ RANI, NEW DELHI");
        panchayat.add("135 SDMC PRIMARY SCHOOL (GIRLS) HAUZ RANI, NEW DELHI");

        panchayat.add("136 GOVT BOYS SR SEC SCHOOL HAUZ RANI NEW DELHI");
        panchayat.add("137 SDMC PRIMARY SCHOOL (GIRLS) HAUZ RANI, NEW DELHI");
        panchayat.add("138 SDMC PRIMARY SCHOOL (GIRLS) HAUZ RANI, NEW DELHI");
        panchayat.add("139 SDMC PRIMARY SCHOOL (BOYS) HAUZ RANI NEW DELHI");
        panchayat.add("140 SDMC PRIMARY SCHOOL (BOYS) HAUZ RANI NEW DELHI");

        panchayat.add("141 SDMC PRIMARY SCHOOL (BOYS) HAUZ RANI NEW DELHI");
        panchayat.add("142 SDMC PRIMARY SCHOOL (BOYS) HAUZ RANI NEW DELHI");
        panchayat.add("143 GOVT BOYS SR.SEC.SCHOOL MALVIYA NAGAR");
        panchayat.add("144 GOVT BOYS SR.SEC.SCHOOL MALVIYA NAGAR");
        panchayat.add("145 GOVT BOYS SR.SEC.SCHOOL MALVIYA NAGAR");


        // login codes, one per entry of panchayat in the same order
        pass.add("E7C62");
        pass.add("1C934");
        pass.add("7C0DF");
        pass.add("FC50F");
        pass.add("54937");
        pass.add("CF5D6");
        pass.add("FA1FA");
        pass.add("22824");
        pass.add("DD42F");
        pass.add("9D7C9");

        pass.add("6C8E9");
        pass.add("B8F17");
        pass.add("5CC7E");
        pass.add("D7CDA");
        pass.add("EACA5");
        pass.add("BCE5E");
        pass.add("812FD");
        pass.add("D8D5D");
        pass.add("A5927");
        pass.add("0B16A");

        pass.add("538F4");
        pass.add("779C3");
        pass.add("A754C");
        pass.add("3B53C");
        pass.add("BA602");
        pass.add("3E278");
        pass.add("48BAF");
        pass.add("6E25A");
        pass.add("B6C19");
        pass.add("8B9FA");

        pass.add("72AA6");
        pass.add("A8F71");
        pass.add("4CE03");
        pass.add("75A53");
        pass.add("2AC9E");
        pass.add("50132");
        pass.add("D320F");
        pass.add("51153");
        pass.add("47B8D");
        pass.add("4E9A5");

        pass.add("174EE");
        pass.add("2AAD7");
        pass.add("6E72C");
        pass.add("169E5");
        pass.add("1032C");
        pass.add("6CE24");
        pass.add("07E97");
        pass.add("0C705");
        pass.add("F7985");
        pass.add("CD5BC");

        pass.add("08C2E");
        pass.add("90EE3");
        pass.add("F8D4E");
        pass.add("88362");
        pass.add("9F9E3");
        pass.add("1DD9B");
        pass.add("21D43");
        pass.add("D8FE8");
        pass.add("AFF2E");
        pass.add("A0D1B");

        pass.add("80D4F");
        pass.add("7B001");
        pass.add("C1C2A");
        pass.add("A917F");
        pass.add("5A662");
        pass.add("B2EE2");
        pass.add("5D3EA");
        pass.add("20F5C");
        pass.add("837A8");
        pass.add("AE5B0");
        pass.add("F2FD1");
        pass.add("A4A9C");
        pass.add("7B6C3");
        pass.add("936B7");
        pass.add("F741D");
        pass.add("F0600");
        pass.add("A5EC2");
        pass.add("A3EAC");
        pass.add("05D02");
        pass.add("FC14C");

        pass.add("56118");
        pass.add("2F8E6");
        pass.add("9F07E");
        pass.add("C2A19");
        pass.add("896C7");
        pass.add("D213E");
        pass.add("F9F60");
        pass.add("20C1C");
        pass.add("CFE09");
        pass.add("CE457");

        pass.add("2FFE0");
        pass.add("FF3CE");
        pass.add("EAFB0");
        pass.add("A0176");
        pass.add("C51DF");
        pass.add("D2FD6");
        pass.add("2DD11");
        pass.add("C6695");
        pass.add("B83AC");
        pass.add("B83F4");

        pass.add("021BB");
        pass.add("41971");
        pass.add("DCEE8");
        pass.add("356D5");
        pass.add("0685D");
        pass.add("B5F1C");
        pass.add("D342D");
        pass.add("7FD30");
        pass.add("D6897");
        pass.add("00858");

        pass.add("5238E");
        pass.add("262B8");
        pass.add("7DAA4");
        pass.add("719E4");
        pass.add("05111");
        pass.add("C305F");
        pass.add("B0051");
        pass.add("C5008");
        pass.add("C9FEA");
        pass.add("E051F");

        pass.add("80430");
        pass.add("D08AD");
        pass.add("AB85C");
        pass.add("F440D");
        pass.add("2665F");
        pass.add("8363E");
        pass.add("BF1F0");
        pass.add("AA562");
        pass.add("D39D1");
        pass.add("DACE9");

        pass.add("1BED9");
        pass.add("E204F");
        pass.add("A0166");
        pass.add("3EE77");
        pass.add("BA74E");
        pass.add("C53F1");
        pass.add("E8046");
        pass.add("6AF31");
        pass.add("89CC1");
        pass.add("A6A6E");

        pass.add("EF720");
        pass.add("F79B2");
        pass.add("936E5");
        pass.add("35B95");
        pass.add("C608C");


        // Views are looked up only after setContentView, since findViewById searches the inflated
        // layout and finds nothing before it exists.
        spinner = findViewById(R.id.spinner_ward);
        password = findViewById(R.id.password);

        // simple_spinner_item renders the closed spinner, and the drop-down resource set next
        // renders each row of the open list; both layouts come from the platform.
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(LoginActivity.this, android.R.layout.simple_spinner_item,panchayat);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(dataAdapter);
        dataAdapter.notifyDataSetChanged();
        // Registering the activity routes every selection into onItemSelected. When the adapter
        // has items, the spinner also reports its initial selection, so selectValue receives the
        // first entry's code even if the user never touches the spinner.
        spinner.setOnItemSelectedListener(this);

        // The handler runs on each tap and reads the text and the selection at that moment.
        // Changing the spinner after typing therefore compares the same text against the newly
        // selected code.
        findViewById(R.id.login_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The comparison ignores case, so typing "ab12" would match a stored "AB12". No
                // trimming is done, so a trailing space makes an otherwise correct entry fail.
                if(password.getText().toString().equalsIgnoreCase(selectValue)){
                    String strWard = spinner.getSelectedItem().toString();
                    // getSelectedItemPosition is 0-based, and adding 1 gives the number that
                    // prefixes the label. For example, position 4 yields 5 for the entry whose
                    // text begins with "5".
                    int index = spinner.getSelectedItemPosition() + 1;

                    // The preference file name and the isLogin and ward keys come from string
                    // resources, so any code reading them must use the same resources.
                    // MODE_PRIVATE limits the file to this app.
                    SharedPreferences appSharedPrefs = getApplicationContext().getSharedPreferences(getString(R.string.mySharePreferefence),
                            MODE_PRIVATE);
                    SharedPreferences.Editor editor = appSharedPrefs.edit();
                    editor.putBoolean(getString(R.string.isLogin), true);
                    editor.putString(getString(R.string.ward), strWard);
                    // The index is stored as a string rather than an int, and under a literal key
                    // rather than a resource. A reader must use getString and parse the value
                    // itself.
                    editor.putString("selectIndex", String.valueOf(index));
                    // commit writes synchronously and returns only after the write finishes, so
                    // the three values are persisted before MainActivity is started on the next
                    // lines.
                    editor.commit();

                    // Explicit intent to MainActivity with no extras; everything the next screen
                    // needs from this login has been placed in shared preferences instead.
                    Intent intent = new Intent(LoginActivity.this,MainActivity.class);
                    startActivity(intent);
                    // finish removes this screen from the back stack, so pressing back in
                    // MainActivity does not return to the login form.
                    finish();
                }else {
                    // On a mismatch nothing is stored and the typed text stays in the field, so
                    // the user can correct it or pick another entry and retry.
                    Toast.makeText(LoginActivity.this, "password is incorrect !!",Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Called by the spinner with the 0-based position of the chosen row. That position indexes
     * pass directly, which is why both lists must line up entry for entry.
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        selectValue = pass.get(position);
    }

    /**
     * Left empty on purpose of the interface contract: if the selection disappears, selectValue
     * simply keeps the last code it received.
     */
    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
}
