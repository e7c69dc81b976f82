/*
 * Static helpers for the app's home-screen lists, size and duration text, and launching system
 * intents for links, feedback email, sharing, rating and media scanning. getListImage and
 * getListName each return four entries in the same order, so position i of one pairs with position
 * i of the other. Both rating-dialog helpers build a RatingDialog whose feedback form sends text
 * through EmailUs and then writes the "shownever" flag into the private preferences file named
 * after the package. showDialog reads that flag before showing and shows a toast instead once it
 * is set. showDialogAction ignores the flag.
 */
package com.zalremex.enabledisablespeaker.helpers;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.util.Log;
import android.widget.Toast;

import com.codemybrainsout.ratingdialog.RatingDialog;
import com.zalremex.enabledisablespeaker.R;

import java.io.File;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

public class Constants {

    /**
     * Builds a new list on each call, so callers may change it freely; the order headphone,
     * microphone, music, bluetooth must stay aligned with getListName.
     */
    public static ArrayList<Integer> getListImage() {
        ArrayList<Integer> listImage = new ArrayList<>();
        listImage.add(R.drawable.headphone);
        listImage.add(R.drawable.microphone);
        listImage.add(R.drawable.music);
        listImage.add(R.drawable.bluetooth);
        return listImage;
    }

    /**
     * The first label embeds a line break; the order must match getListImage index for index.
     */
    public static ArrayList<String> getListName() {
        ArrayList<String> listAudios = new ArrayList<>();
        listAudios.add("Disable\nHeadPhones");
        listAudios.add("Microphone");
        listAudios.add("Music Booster");
        listAudios.add("Bluetooth");
        return listAudios;
    }

    /**
     * Picks the largest 1024-based unit that size reaches and prints two decimals, e.g. 1536 gives
     * 1536 / 1024 = 1.5, so "1.50 KB", while 1023 stays "1023 Bytes". Negative sizes fall into the
     * bytes branch, and String.format uses the default locale, so the decimal separator can vary.
     */
    public static String getSize(long size) {

        // Binary units: MB = 1,048,576 and GB = 1,073,741,824, all well inside the long range.
        long K = 1024;
        long MB = K * K;
        long GB = MB * K;
        long TB = GB * K;
        double sizeKb = (double) size / K;
        double sizeMb = sizeKb / K;
        double sizeGb = sizeMb / K;
        double sizeTerra = sizeGb / K;

        if (size < K) {
            return size + " Bytes";
        } else if (size >= K && size < MB) {
            return String.format("%.2f", sizeKb) + " KB";
        } else if (size >= MB && size < GB) {
            return String.format("%.2f", sizeMb) + " MB";
        } else if (size >= GB && size < TB) {
            return String.format("%.2f", sizeGb) + " GB";
        } else if (size >= TB) {
            return String.format("%.2f", sizeTerra) + " TB";
        }
        return "";
    }

    public static String DISCLOSURE_DIALOG_DESC = "We would like to inform you regarding the 'Consent to Collection and Use Of Data'\n\nWe store your data on your device only, we don\u2019t store them on our server.";
    public static String PRIVACY_POLICY_URL = "https://docs.example/privacy-policy/";
    public static String TERMS_OF_SERVICE_URL = "https://docs.example/terms/";


    /**
     * Converts milliseconds to mm:ss without wrapping at an hour, e.g. 3,725,000 ms gives 62
     * minutes and 3725 - 3720 = 5 seconds, so "62:05".
     */
    public static String GetTimeNew(long duration){
        return String.format("%02d:%02d", TimeUnit.MILLISECONDS.toMinutes(duration), TimeUnit.MILLISECONDS.toSeconds(duration) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(duration)));
    }

    /**
     * Opens a MediaPlayer on the path only to read its length, then releases it; when create
     * returns null the duration stays 0 and the result is "00:00".
     */
    public static String GetTime(Context context, String path) {
        MediaPlayer mp = MediaPlayer.create(context, Uri.parse(path));
        int timeInMilliseconds = 0;
        if (mp != null) {
            timeInMilliseconds = mp.getDuration();
        }
        // Releasing frees the player's native resources, which would otherwise stay held after
        // each call.
        if (mp != null) {
            mp.release();
        }
        return String.format("%02d:%02d",

                TimeUnit.MILLISECONDS.toMinutes(timeInMilliseconds),
                TimeUnit.MILLISECONDS.toSeconds(timeInMilliseconds) -
                        TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(timeInMilliseconds))
        );
    }


    /**
     * Views the URI in whichever app handles it, in a separate task that does not stay in history;
     * if no app can open it, a toast is shown rather than letting the exception escape.
     */
    public static void openUrl(Context context, String temp) {
        Uri uri = Uri.parse(temp);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_DOCUMENT | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException activityNotFoundException) {
            Toast.makeText(context, "No suitable app found", Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Sends user feedback by email with the app name and package in the subject, and the device
     * manufacturer, model, Android release and app version appended to the body.
     */
    public static void EmailUs(String feedback, Activity activity) {
        try {
            String Model = Build.MODEL;
            String Manufacturer = Build.MANUFACTURER;


            Intent selectorIntent = new Intent(Intent.ACTION_SENDTO);
            // The mailto selector limits the app choice to email clients, while emailIntent
            // carries the recipient, subject and body extras.
            selectorIntent.setData(Uri.parse("mailto:"));
            final Intent emailIntent = new Intent(Intent.ACTION_SENDTO);

            emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{"feedback@mail.example"});
            emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Your Suggestion - " + activity.getString(R.string.app_name) + "(" + activity.getPackageName() + ")");
            emailIntent.putExtra(Intent.EXTRA_TEXT, feedback + "\n\n" + "Device Manufacturer : " + Manufacturer + "\nDevice Model : " + Model + "\nAndroid Version : " + Build.VERSION.RELEASE + "\nApp Version : 1.3");
            emailIntent.setSelector(selectorIntent);
            activity.startActivity(emailIntent);
        } catch (Exception e) {
            Log.d("", e.toString());
        }
    }

    public static String title = "Support us by giving rate and your precious review !!\nIt will take few seconds only.";
    public static String playStoreUrl = "https://play.google.com/store/apps/details?id=";

    public static void showDialog(Activity contex) {
        // The same file name is used in showDialogAction, so both dialogs read and write one
        // "shownever" flag.
        SharedPreferences sharedpreferences = contex.getSharedPreferences("com.zalremex.enabledisablespeaker",
                Context.MODE_PRIVATE);

        // threshold(4) here, while showDialogAction passes 5; the rest of the appearance settings
        // match.
        RatingDialog ratingDialog = new RatingDialog.Builder(contex)
                .session(1)
                .title(title)
                .threshold(4)
                .icon(contex.getResources().getDrawable(R.mipmap.ic_launcher))
                .titleTextColor(R.color.background)
                .negativeButtonText("Never")
                .positiveButtonTextColor(R.color.white)
                .negativeButtonTextColor(R.color.background)
                .formTitle("Submit Feedback")
                .formHint("Tell us where we can improve")
                .formSubmitText("Submit")
                .formCancelText("Cancel")
                .ratingBarColor(R.color.ratingBarColor)
                .ratingBarBackgroundColor(R.color.ratingBarBackgroundColor)
                .playstoreUrl(playStoreUrl + contex.getPackageName())
                .onRatingChanged((rating, thresholdCleared) -> AppPerf.setRateUsAction(contex, true))
                .onRatingBarFormSumbit((feedback) -> {
                    // On submit, the feedback is emailed first and the flag is stored afterwards,
                    // so a failed email launch still marks the dialog as done.
                    EmailUs(feedback, contex);
                    AppPerf.setRateUsAction(contex, true);
                    SharedPreferences.Editor editor = sharedpreferences.edit();
                    editor.putBoolean("shownever", true);
                    // commit writes synchronously, so a showDialog call right after already sees
                    // the flag.
                    editor.commit();
                })
                .build();

        // The dialog is built before this check, but it is only shown while "shownever" is false
        // or missing.
        if (sharedpreferences.getBoolean("shownever", false)) {
            Toast.makeText(contex, "Already Submitted", Toast.LENGTH_SHORT).show();
        } else {
            ratingDialog.show();
        }

    }

    /**
     * Builds the same dialog as showDialog, reading preferences through the application context
     * (the same file), and shows it whatever the "shownever" flag holds.
     */
    public static void showDialogAction(Activity contex) {
        SharedPreferences sharedpreferences = contex.getApplicationContext().getSharedPreferences("com.zalremex.enabledisablespeaker",
                Context.MODE_PRIVATE);

        RatingDialog ratingDialog = new RatingDialog.Builder(contex)
                .session(1)
                .title("Support us by giving rate and your precious review !!\nIt will take few seconds only.")
                .threshold(5)
                .icon(contex.getResources().getDrawable(R.mipmap.ic_launcher))
                .titleTextColor(R.color.background)
                .negativeButtonText("Never")
                .positiveButtonTextColor(R.color.white)
                .negativeButtonTextColor(R.color.background)
                .formTitle("Submit Feedback")
                .formHint("Tell us where we can improve")
                .formSubmitText("Submit")
                .formCancelText("Cancel")
                .ratingBarColor(R.color.ratingBarColor)
                .ratingBarBackgroundColor(R.color.ratingBarBackgroundColor)
                .playstoreUrl("https://play.google.com/store/apps/details?id=" + contex.getPackageName())
                .onRatingChanged(new RatingDialog.Builder.RatingDialogListener() {
                    @Override
                    public void onRatingSelected(float rating, boolean thresholdCleared) {
                        // Uses AppPerf.setRateUs, a different setter from the setRateUsAction used
                        // by the listener on the next call.
                        AppPerf.setRateUs(contex, true);

                    }

                })
                .onRatingChanged((rating, thresholdCleared) -> AppPerf.setRateUsAction(contex, true))
                .onRatingBarFormSumbit(new RatingDialog.Builder.RatingDialogFormListener() {
                    @Override
                    public void onFormSubmitted(String feedback) {
                        EmailUs(feedback, contex);
                        AppPerf.setRateUsAction(contex, true);
                        SharedPreferences.Editor editor = sharedpreferences.edit();
                        editor.putBoolean("shownever", true);
                        editor.commit();
                    }
                })
                .build();
        // Shown without checking "shownever", unlike showDialog.
        ratingDialog.show();
    }

    /**
     * Shares a plain-text promotion made of the app name, a feature list and a store link built
     * from the package name; failures are only logged.
     */
    public static void shareapp(Activity activity) {
        try {
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("text/plain");
            shareIntent.putExtra(Intent.EXTRA_SUBJECT, activity.getString(R.string.app_name));
            shareIntent.putExtra(
                    Intent.EXTRA_TEXT,
                    activity.getString(R.string.app_name) + "\n\n"
                            + "- Disable your headphone with single click.\n"
                            + "- Bluetooth connectivity for easy to use.\n"
                            + "- Turn On/Off microphone.\n"
                            + "- Go and Download.\n\n"
                            + "https://play.google.com/store/apps/details?id="
                            + activity.getPackageName()
            );
            // Wrapping the intent in createChooser shows the picker on every share, even if the
            // user has a default app.
            activity.startActivity(Intent.createChooser(shareIntent, "Share via"));
        } catch (Exception e) {
            Log.d("", e.toString());
        }

    }

    /**
     * Asks the media scanner to index the given file so that media apps can see it; a null file is
     * ignored and errors are only printed.
     */
    public static void refreshFiles(Context context, File file) {

        if (file != null) {
            try {
                Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                intent.setData(Uri.fromFile(file));
                context.sendBroadcast(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
