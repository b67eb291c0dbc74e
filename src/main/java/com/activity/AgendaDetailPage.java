/*
 * Shows one agenda session of the current event, lets the user rate it after it ends, opens a
 * notes screen for it, and can prompt survey questions. onCreate reads the session id and wires
 * views and listeners, then loadData builds the event-detail URL that getdata fetches with Volley.
 * The Gson-parsed response flows through checkForAgenda, setDataInView, checkForSpeaker and
 * checkAgendaSurvey in that order, each calling the next. The api and scheduleData fields carry
 * state between these steps, so getdata needs loadData to have run first and the notes and survey
 * steps need a matched session.
 */
package com.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.gson.Gson;
import com.model.Agenda;
import com.model.ResModelEventDetailNew;
import com.model.ResModelQuestions;
import com.model.User;
import com.network.ConnectionProvider;
import com.network.CustomRequest;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.tentimes.eapp.R;
import com.utils.AlertDialogController;
import com.utils.AppLog;
import com.utils.StringChecker;
import com.utils.StringUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jp.wasabeef.picasso.transformations.CropCircleTransformation;

import org.json.JSONObject;

public class AgendaDetailPage extends AppCompatActivity {

    /**
     * Read from the "agenda_id" extra; parsed as an int to match schedule ids and sent with an
     * "agenda_" prefix as the entity of a rating post.
     */
    private String agendaId;
    /**
     * Current user taken from AppController; its ID and event id go into the request URLs, and its
     * ID decides whether the session buttons act or show the login dialog.
     */
    private User user;
    private TextView type;
    private RelativeLayout rateUsBefore, rateUsAfter;
    private RatingBar ratingBar, rateBarAfter;
    private LinearLayout profileLayout, dataLL;
    private Button firstButton, secondButton;
    private LinearLayout speakerLayout;
    TableLayout tableLayoutSpeaker;
    private TextView sessionBeforeButton, sessionAfterButton;
    Gson gson;
    private TextView agendaDescription;
    private Toolbar toolbar;
    private LinearLayout locationLayout;
    /**
     * Event-detail URL built once in loadData and reused by every getdata call, including retries
     * from the offline view.
     */
    private String api;
    private TextView title;
    private TextView time;
    private TextView address;
    private View connectionError;
    private ProgressBar progressBar;
    /**
     * Session drawn on screen, set only in setDataInView; saveNotes and checkAgendaSurvey read it.
     */
    private ResModelEventDetailNew.Data.Schedule scheduleData;
    /**
     * Parsed survey questions; showDialogSurvey reads them by dialogIndex.
     */
    ResModelQuestions resModelQuestions;

    /**
     * Replaced in onCreate by the device locale's language code and sent as the ln query
     * parameter.
     */
    private String langString = "en";

    /**
     * True while the description shows its 199-character cut with a "show more" link; each tap on
     * a long description flips it.
     */
    private boolean showLogic = false;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.agenda_detail);
        Intent intent = getIntent();
        // Null when the extra is absent; loadData is then skipped at the end of onCreate.
        agendaId = intent.getStringExtra("agenda_id");
        user = AppController.getInstance().getUser_2();

        langString = getApplicationContext().getResources().getConfiguration().locale.getLanguage();
        gson = new Gson();
        agendaDescription = findViewById(R.id.agenda_description);
        toolbar = findViewById(R.id.toolbar);
        title = findViewById(R.id.title_agenda);
        time = findViewById(R.id.time_agenda);
        type = findViewById(R.id.type_agenda);
        profileLayout = findViewById(R.id.profile_layout);
        firstButton = findViewById(R.id.first_button);
        secondButton = findViewById(R.id.second_button);
        locationLayout = findViewById(R.id.location_layout);
        address = findViewById(R.id.location);
        sessionBeforeButton = findViewById(R.id.session_before_button);
        sessionAfterButton = findViewById(R.id.rate_session_after_button);
        ratingBar = findViewById(R.id.rate_session_before);
        rateBarAfter = findViewById(R.id.rate_session_after);
        rateUsBefore = findViewById(R.id.rate_session_before_ll);
        rateUsAfter = findViewById(R.id.rate_session_after_ll);
        final TextView status = findViewById(R.id.status);
        final TextView statusAfter = findViewById(R.id.status_after);
        dataLL = findViewById(R.id.data_ll);
        connectionError = findViewById(R.id.no_internet);
        progressBar = findViewById(R.id.show_progress);
        firstButton.setVisibility(View.GONE);
        // Tapping the offline view retries: it refetches when online, otherwise re-applies the
        // offline state.
        connectionError.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ConnectionProvider.isConnectingToInternet(getBaseContext())) {
                    getdata();
                } else {
                    connectionError();
                }
            }
        });


        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        AppController.getInstance().getEventModel().getEventStatus();

        // The after-session rating block is forced visible; the before-session block keeps its
        // layout visibility.
        rateUsAfter.setVisibility(View.VISIBLE);

        // Maps the star value to a label. Only whole values 1 to 5 match, so 0 or a half step such
        // as 2.5 leaves the previous label; for example 4.0 shows liked_it.
        ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float v, boolean b) {

                if (v == 1) {
                    status.setText(getString(R.string.hated_it));
                } else if (v == 2) {
                    status.setText(getString(R.string.dislike_it));
                } else if (v == 3) {

                    status.setText(getString(R.string.it_ok));
                } else if (v == 4) {
                    status.setText(getString(R.string.liked_it));
                } else if (v == 5) {
                    status.setText(getString(R.string.loved_it));
                }
                System.out.println("rating bar" + ratingBar + "v" + v + "b" + b);

            }
        });

        // Same label mapping for the after-session bar, whose value is the one posted by
        // makeConnectionAuth.
        rateBarAfter.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float v, boolean b) {

                if (v == 1) {
                    statusAfter.setText(getString(R.string.hated_it));
                } else if (v == 2) {
                    statusAfter.setText(getString(R.string.dislike_it));
                } else if (v == 3) {

                    statusAfter.setText(getString(R.string.it_ok));
                } else if (v == 4) {
                    statusAfter.setText(getString(R.string.liked_it));
                } else if (v == 5) {
                    statusAfter.setText(getString(R.string.loved_it));
                }
                System.out.println("rating bar" + ratingBar + "v" + v + "b" + b);
            }
        });

        // This button never posts a rating: users whose ID differs from "123456789" get a
        // not-complete toast, and that ID gets the login dialog.
        sessionBeforeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!user.getUserID().equals("123456789")) {
                    Toast.makeText(getApplicationContext(), getString(R.string.session_not_complete_yet), Toast.LENGTH_LONG).show();
                } else {
                    AlertDialogController.AlertDialogController(AgendaDetailPage.this, "login");
                }
            }
        });

        sessionAfterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (!user.getUserID().equals("123456789")) { // check here for rating

                    // Zero stars or a blank id sends nothing and shows no message.
                    if (rateBarAfter.getRating() > 0 && StringChecker.isNotBlank(agendaId)) {
                        makeConnectionAuth();
                    }
                } else {
                    AlertDialogController.AlertDialogController(AgendaDetailPage.this, "login");
                }
            }
        });


        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish(); // close this activity and return to preview activity (if there is any)
            }
        });

        // Notes open only after a session has matched, because scheduleData stays null until
        // setDataInView.
        secondButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (scheduleData != null) {
                    saveNotes();
                }
            }
        });


        System.out.println("agenda id here in detail page" + agendaId);

        // With a blank or missing id nothing is fetched and the screen keeps its layout defaults.
        if (StringChecker.isNotBlank(agendaId)) {
            loadData();
        }

    }

    /**
     * Builds the URL from the API header, the detail path and the app key, with the event id,
     * include=schedule, user id and language as query parameters; for event 42, user 7 and "en"
     * the query is ?id=42&include=schedule&user=7&ln=en. It then fetches when online or shows the
     * offline view.
     */
    private void loadData() {


        api = StringUtils.API_URL_HEADER_FOR_VISITOR_AND_SPEAKER + "index.php/v1/event/detail/" + AppController.getInstance().getAppKey() + "?id=" + user.getEvent_id() + "&include=schedule&user=" + user.getUserID() + "&ln=" + langString;

        if (ConnectionProvider.isConnectingToInternet(getBaseContext())) {
            // here we call get data to hit api and send data

            getdata();


        } else {
            connectionError();
        }

        System.out.println("schedule api here" + api);

    }

    /**
     * Replaced by an empty object at each getdata call and by the parsed body only on a status
     * code of 1.
     */
    ResModelEventDetailNew resModelEventDetailNew;

    /**
     * Switches the screen from the offline view to the content view with a spinner. The spinner is
     * hidden again in checkForSpeaker() once a matching session has been drawn, or in
     * connectionError() when the request fails.
     */
    private void getdata() {

        if (connectionError.getVisibility() == View.VISIBLE) {
            connectionError.setVisibility(View.GONE);
        }

        if (dataLL.getVisibility() == View.GONE) {
            dataLL.setVisibility(View.VISIBLE);
        }

        if (progressBar.getVisibility() == View.GONE) {
            progressBar.setVisibility(View.VISIBLE);
        }

        resModelEventDetailNew = new ResModelEventDetailNew();

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, api, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        if (response != null) {

                            // optInt yields 0 when "code" is missing, which falls outside the
                            // accepted value.
                            JSONObject responseObject = response.optJSONObject("status");
                            int code = responseObject.optInt("code");

                            // Only status code 1 is parsed. Any other code leaves the screen
                            // unchanged; a failed request shows the offline view, to retry.
                            if (code == 1) {

                                resModelEventDetailNew = gson.fromJson(response.toString(), ResModelEventDetailNew.class);

                                // An empty schedule list draws nothing.
                                if (resModelEventDetailNew.data.schedule.size() > 0) {

                                    checkForAgenda();

                                }

                                System.out.println("schedule array" + resModelEventDetailNew.data.schedule.size());
                            }
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Any Volley failure, such as a timeout or an HTTP error status, shows the offline
                // view, whose tap handler retries.
                connectionError();
            }
        });

        // Volley delivers both callbacks on the main thread, so they can touch views directly.
        AppController.getInstance().addToRequestQueue(jsonObjectRequest);


    }


    /**
     * Scans every schedule and compares its id with agendaId parsed as an int, so agendaId must be
     * a decimal integer string or parseInt throws NumberFormatException. Each match is drawn, so
     * with duplicate ids the last one stays on screen.
     */
    private void checkForAgenda() {
        for (ResModelEventDetailNew.Data.Schedule schedule : resModelEventDetailNew.data.schedule) {
            if (schedule.id == Integer.parseInt(agendaId)) {
                setDataInView(schedule);
            }
        }
    }

    /**
     * Fills each header view from the session and hides views whose field is blank, then hands the
     * delegate list to checkForSpeaker, which continues the chain.
     */
    private void setDataInView(final ResModelEventDetailNew.Data.Schedule schedule) {

        // Kept so that saveNotes() and checkAgendaSurvey() can read the loaded session. It is set
        // only here, so the notes button does nothing until a match has been found.
        scheduleData = schedule;

        if (StringChecker.isNotBlank(schedule.description)) {
            // Descriptions over 200 characters show the first 199 characters, "..." and a coloured
            // show-more link as HTML; a 250-character text shows characters 0 to 198. The cut
            // counts raw characters of the HTML string.
            if (schedule.description.length() > 200) {
                String showMore = "<font color='#03a9f4'>" + getString(R.string.show_more) + "</font>";
                showLogic = true;
                agendaDescription.setText(Html.fromHtml(getShortDescription(schedule.description, 199) + "..." + showMore));
            } else {
                agendaDescription.setText(Html.fromHtml(schedule.description));
            }

        } else {
            agendaDescription.setVisibility(View.GONE);
        }

        // Only descriptions over 200 characters react to taps, alternating between the full text
        // with a show-less link and the 199-character form.
        agendaDescription.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (schedule.description.length() > 200) {

                    if (showLogic) {
                        String showLess = "<font color='#03a9f4'>" + getString(R.string.show_less) + "</font>";
                        showLogic = false;
                        // substring up to the full length returns the whole description, still
                        // followed by "..." and the link.
                        agendaDescription.setText(Html.fromHtml(getShortDescription(schedule.description, schedule.description.length()) + "..." + showLess));
                    } else if (!showLogic) {
                        String showMore = "<font color='#03a9f4'>" + getString(R.string.show_more) + "</font>";
                        showLogic = true;
                        agendaDescription.setText(Html.fromHtml(getShortDescription(schedule.description, 199) + "..." + showMore));
                    }
                }
            }
        });
        if (StringChecker.isNotBlank(schedule.title)) {
            title.setText(schedule.title);
        } else {
            title.setVisibility(View.GONE);
        }

        if (StringChecker.isNotBlank(schedule.Start_time) && StringChecker.isNotBlank(schedule.end_time)) {
            // Shows both times joined by " to ", for example "10:00 to 11:00"; if either is blank
            // the line is hidden.
            time.setText(schedule.Start_time + " to " + schedule.end_time);
        } else {
            time.setVisibility(View.GONE);
        }
        if (StringChecker.isNotBlank(schedule.type)) {
            // The type is shown wrapped in double quotes with a trailing space.
            type.setText("\"" + schedule.type + "\" ");
        } else {
            type.setVisibility(View.GONE);
        }
        if (StringChecker.isNotBlank(schedule.color)) {
            // Color.parseColor accepts forms such as "#RRGGBB" or "#AARRGGBB" and throws
            // IllegalArgumentException on others.
            profileLayout.setBackgroundColor(Color.parseColor(schedule.color));
        }
        if (StringChecker.isNotBlank(schedule.hall)) {
            address.setText(schedule.hall);
        } else {
            locationLayout.setVisibility(View.GONE);
        }

        // Preloads the after-session bar with the user's stored rating; the string must parse as a
        // float, so "3" gives three stars. follow must be non-null.
        if (StringChecker.isNotBlank(schedule.follow.rating)) {
            rateBarAfter.setRating(Float.parseFloat(schedule.follow.rating));
        }

        checkForSpeaker(schedule.delegate);

    }

    /**
     * Returns the first endIndex characters. endIndex must not exceed the length or substring
     * throws; callers pass 199 only for texts over 200 characters, or the full length. Null or
     * empty input comes back unchanged.
     */
    private String getShortDescription(String description, int endIndex) {
        if (!TextUtils.isEmpty(description)) {
            return description.substring(0, endIndex);
        }

        return description;
    }

    /**
     * Hides the spinner, titles the section with the event's speaker tab name and rebuilds the
     * table with one inflated row per delegate. An empty list leaves the section at its layout
     * visibility. It ends by starting the survey check.
     */
    private void checkForSpeaker(List<ResModelEventDetailNew.Data.Schedule.Delegate> delegate) {
        if (progressBar.getVisibility() == View.VISIBLE) {
            progressBar.setVisibility(View.GONE);
        }
        speakerLayout = findViewById(R.id.speaker);
        tableLayoutSpeaker = findViewById(R.id.speaker_table);
        TextView speakerName = findViewById(R.id.speaker_name);
        speakerName.setText(AppController.getInstance().getEventModel().getTabName().getSpeakerTab());
        // Clearing first keeps a second call, from a duplicate match or a retry, from stacking
        // rows.
        tableLayoutSpeaker.removeAllViews();
        if (delegate.size() > 0) {
            speakerLayout.setVisibility(View.VISIBLE);
            for (int i = 0; i < delegate.size(); i++) {
                System.out.println("here is speaker list is" + delegate.get(i).name);
                TableRow tableRow = new TableRow(this);
                // The same params object goes with rowView to addView below, so the margins and
                // weight set next apply to the inflated row.
                TableRow.LayoutParams layoutParams = new TableRow.LayoutParams(
                        TableRow.LayoutParams.MATCH_PARENT,
                        TableRow.LayoutParams.WRAP_CONTENT);
                tableRow.setLayoutParams(layoutParams);
                layoutParams.setMargins(1, 1, 1, 1);
                layoutParams.weight = 1;
                LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                // Inflated without a parent; its layout params come from the addView call below.
                View rowView = inflater.inflate(R.layout.speakers_row, null, false);
                final SpeakerHolder speakerHolder = new SpeakerHolder();
                speakerHolder.name = rowView.findViewById(R.id.title);
                speakerHolder.title = rowView.findViewById(R.id.content);
                speakerHolder.city = rowView.findViewById(R.id.location);
                speakerHolder.speakerImage = rowView.findViewById(R.id.profile_pic);
                speakerHolder.bookmark = rowView.findViewById(R.id.connect_btn);
                // The connect button from the shared row layout is hidden in this list.
                speakerHolder.bookmark.setVisibility(View.GONE);
                final String imageUrl = delegate.get(i).image;
                if (StringChecker.isNotBlank(delegate.get(i).name)) {
                    speakerHolder.name.setText(delegate.get(i).name);
                }
                if (StringChecker.isNotBlank(delegate.get(i).title)) {
                    speakerHolder.title.setText(delegate.get(i).title);
                } else {
                    // A delegate with a blank title is shown as "Individual".
                    speakerHolder.title.setText("Individual");
                }
                // Shows "City, Country" when both are present, either one alone otherwise, and
                // hides the line when both are blank; a city of "Paris" with a blank country shows
                // "Paris". location must be non-null.
                if (StringChecker.isNotBlank(delegate.get(i).location.city) && StringChecker.isNotBlank(delegate.get(i).location.country)) {
                    speakerHolder.city.setText(delegate.get(i).location.city + ", " + delegate.get(i).location.country);
                } else {
                    if (StringChecker.isNotBlank(delegate.get(i).location.city)) {
                        speakerHolder.city.setText(delegate.get(i).location.city);
                    } else if (StringChecker.isNotBlank(delegate.get(i).location.country)) {
                        speakerHolder.city.setText(delegate.get(i).location.country);
                    } else {
                        speakerHolder.city.setVisibility(View.GONE);
                    }
                }
                if (StringChecker.isNotBlank(delegate.get(i).image)) {
                    // Loads the image cropped to a circle at 80 by 80 pixels; if that fails, it
                    // tries the same URL once more without the resize.
                    Picasso.get().load(imageUrl).transform(new CropCircleTransformation()).resize(80, 80).into(speakerHolder.speakerImage, new Callback() {

                        @Override
                        public void onSuccess() {
                            Log.d("imageloaded", "true");
                        }

                        @Override
                        public void onError(Exception e) {
                            Picasso.get().load(imageUrl).transform(new CropCircleTransformation()).into(speakerHolder.speakerImage);
                        }
                    });
                }
                rowView.setTag(speakerHolder);
                tableRow.addView(rowView, layoutParams);
                tableRow.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        System.out.println("speaker list item click" + v.getId());

                        if (ConnectionProvider.isConnectingToInternet(getBaseContext())) {
                            user.getUserID().equals("123456789");
                        }

                    }
                });
                // The row id is its list index, which the click handler logs.
                tableRow.setId(i);
                tableLayoutSpeaker.addView(tableRow);

            }
        }


        // Runs after the speakers are drawn and relies on scheduleData set earlier in
        // setDataInView.
        checkAgendaSurvey();

    }

    /**
     * Filled by makeConnectionAuth from the event model when one exists.
     */
    String query, eventName, eventIdAuth;

    /**
     * Posts the after-session star rating as an "agenda_follow" action on "agenda_<id>", with the
     * user's encoded credential, the app key and a source URL, under a progress dialog. The dialog
     * is dismissed on a status of "1" (success toast), "0" (server message toast) or a network
     * error.
     */
    private void makeConnectionAuth() {


        query = "?Screen=Profile&&action=connection" + AppController.getInstance().withoutQuestion("abc");

        if (AppController.getInstance().getEventModel() != null) {
            eventName = AppController.getInstance().getEventModel().getEventName();
            eventIdAuth = AppController.getInstance().getEventModel().getEventID();
        }
        AppController.getInstance().getPackageVersion("abc");
        final ProgressDialog progressDialog;
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Please wait");
        progressDialog.show();
        String URL = getString(R.string.api_user) + AppController.getInstance().getAppID();
        Map<String, String> params = new HashMap<String, String>();
        // The user value has the form encode_<user id>_<encode key>.
        params.put("user", "encode_" + user.getUserID() + "_" + user.getEncodeKey());
        params.put("key", AppController.getInstance().getAppKey());
        params.put("euser", "1");
        params.put("meinfo", "YOUR_MEINFO_KEY");
        params.put("source", URL);
        params.put("action", "agenda_follow");
        params.put("entity", "agenda_" + agendaId);
        // Float.toString gives values such as "4.0" for four stars.
        rating = rateBarAfter.getRating();
        params.put("rating", rating.toString());

        System.out.println("It is on post datahttps://api.eventapp.example/index.php/v2/auth/" + query);

        CustomRequest strReq = new CustomRequest(Request.Method.POST, "https://api.eventapp.example/index.php/v2/auth/", params,
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        AppLog.d("in on responce ==>" + response);
                        if (response != null) {

                            String status = response.optString("status");
                            System.out.println("Status" + status + response);
                            if (status.equals("1")) {

                                progressDialog.dismiss();
                                Toast.makeText(getBaseContext(), getString(R.string.successfully_sent) + " ", Toast.LENGTH_SHORT).show();
                            } else if (status.equals("0")) {

                                progressDialog.dismiss();
                                try {
                                    // optString returns an empty string when the message is
                                    // missing, so the toast can be blank.
                                    String error = response.optString("message");
                                    System.out.println("in on response error" + error);
                                    Toast.makeText(getApplicationContext(), error, Toast.LENGTH_SHORT).show();

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }

                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.dismiss();
                System.out.println("error---------" + error);
            }
        }) {

            @Override
            public Map<String, String> getHeaders() {
                // The only header sent is User-Agent, built by AppController.
                HashMap<String, String> headers = new HashMap<String, String>();

                headers.put("User-Agent", AppController.getInstance().UserAgent("abc"));
                return headers;
            }
        };


        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(strReq);
    }

    /**
     * Copies the session id, title and description into an Agenda, passes it to SaveNotes as the
     * "agenda_model" extra and starts that screen. scheduleData must be non-null, which its only
     * caller checks.
     */
    private void saveNotes() {

        Intent intent = new Intent(this, SaveNotes.class);
        Agenda agenda = new Agenda();
        agenda.setAgendaID(agendaId);
        agenda.setTitle(scheduleData.title);
        agenda.setDes(scheduleData.description);
        intent.putExtra("agenda_model", agenda);
        startActivity(intent);
    }

    Float rating;

    /**
     * Fetches survey questions only when online and the app id equals "-1"; scheduleData must
     * already be set.
     */
    private void checkAgendaSurvey() {
        if (ConnectionProvider.isConnectingToInternet(getBaseContext()) && AppController.getInstance().getAppID().equals("-1")) {
            getAnswer(scheduleData.agendaQuestionnaire);
        }
    }

    /**
     * Reverse of the switch in getdata: spinner off, offline view on, content hidden.
     */
    private void connectionError() {
        if (progressBar.getVisibility() == View.VISIBLE) {
            progressBar.setVisibility(View.GONE);
        }
        if (connectionError.getVisibility() == View.GONE) {
            connectionError.setVisibility(View.VISIBLE);
        }
        if (dataLL.getVisibility() == View.VISIBLE) {
            dataLL.setVisibility(View.GONE);
        }
    }

    /**
     * Starts the question fetch, then logs each questionnaire entry's stored answer. The list and
     * each entry's userAnswer must be non-null; the fetch does not depend on this list.
     */
    private void getAnswer(List<ResModelEventDetailNew.Data.Schedule.AgendaQuestionnaire> agendaQuestionnaire) {

        System.out.println("agenda question size" + agendaQuestionnaire.size());

        checkQuestionnaire();


        if (agendaQuestionnaire.size() > 0) {
            for (int i = 0; i < agendaQuestionnaire.size(); i++) {
                String answerStatus = agendaQuestionnaire.get(i).userAnswer.answer;
                System.out.println("agenda question answer" + answerStatus);
            }
        }
    }

    /**
     * Requests the questions for this session and user, parses them into resModelQuestions and,
     * when there is at least one, shows the question at dialogIndex, which is 0 on the first load.
     * A failed request is ignored, so no survey appears.
     */
    private void checkQuestionnaire() {
        resModelQuestions = new ResModelQuestions();

        String url = "https://serve.eventapp.example/index.php/v1/agenda/questions?id=" + agendaId + "&user=" + user.getUserID();

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, url, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        System.out.println("agenda questions here" + response.toString());
                        // toString never returns null here, so every response is parsed.
                        if (response.toString() != null) {
                            resModelQuestions = gson.fromJson(response.toString(), ResModelQuestions.class);
                            if (resModelQuestions.questions.size() > 0) {
                                AlertDialogController.AlertDialogControllerSurvey(AgendaDetailPage.this, "survey", resModelQuestions.questions.get(dialogIndex), dialogIndex);
                            }
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });

        AppController.getInstance().addToRequestQueue(jsonObjectRequest);

    }

    /**
     * Position of the survey question on screen; showDialogSurvey resets or advances it.
     */
    int dialogIndex = 0;

    /**
     * An argument of 0 resets to the first question; any other value is added as a step. With
     * dialogIndex 2 and i of 1 it moves to 3 and shows that question only if there are more than
     * 3; otherwise nothing appears and the index stays past the end. resModelQuestions must
     * already be loaded.
     */
    public void showDialogSurvey(int i) {

        if (i == 0) {
            dialogIndex = i;
        } else {
            dialogIndex = dialogIndex + i;
        }
        if (dialogIndex < resModelQuestions.questions.size()) {
            AlertDialogController.AlertDialogControllerSurvey(AgendaDetailPage.this, "survey", resModelQuestions.questions.get(dialogIndex), dialogIndex);
        }

        System.out.println("here question size" + resModelQuestions.questions.size());
    }

    /**
     * Views of one inflated speaker row, kept as that row's tag.
     */
    private class SpeakerHolder {
        public TextView name;
        public TextView title;
        public TextView city;
        public ImageView speakerImage;
        public ImageView bookmark;
    }
}
