package uk.co.tallevel.common.view.util;

import android.app.ActivityManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.DynamicDrawableSpan;
import android.text.style.ImageSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.TypefaceSpan;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Toast;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import uk.co.tallevel.fli.clubapp.R;

/**
 * Static helpers for text, dates, images, layout and device queries; no method keeps state between
 * calls.
 */
public class UtilityFunctions {

    public final static Pattern EMAIL_ADDRESS
            = Pattern.compile(
            "[a-zA-Z0-9\\+\\.\\_\\%\\-\\+]{1,256}" +
                    "\\@" +
                    "[a-zA-Z0-9][a-zA-Z0-9\\-]{0,64}" +
                    "(" +
                    "\\." +
                    "[a-zA-Z0-9][a-zA-Z0-9\\-]{0,25}" +
                    ")+"
    );

    /**
     * Parses text in the fixed "MMM dd, yyyy hh:mm:ss aa" form, read as UTC. The English locale
     * keeps month names and AM/PM parseable whatever the device language. Throws ParseException
     * when the text does not fit.
     */
    public static Date getTwitterDate(String date) throws ParseException {

        final String TWITTER = "MMM dd, yyyy hh:mm:ss aa";
        SimpleDateFormat sdf = new SimpleDateFormat(TWITTER, Locale.ENGLISH);
        sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
        // Lenient parsing rolls out-of-range fields over instead of rejecting them, so day 32
        // moves into the next month.
        sdf.setLenient(true);
        return sdf.parse(date);
    }

    /**
     * Validates an email address
     * @param email string to validate
     * @return true if valid false otherwise
     */
    public static boolean isValidEmail(String email) {
        // matches() requires the whole string to fit the pattern, not just a part of it; a null
        // argument throws.
        return EMAIL_ADDRESS.matcher(email).matches();
    }

    /**
     * Strips HTML from a string
     * @param html The string to strip
     * @return HTML stripped string
     */
    public static String stripHTMLFromString(String html) {
        // The cast throws ClassCastException if fromHtml returns any other Spanned type. Trimming
        // first drops surrounding whitespace before parsing.
        SpannableStringBuilder ssb = (SpannableStringBuilder) Html.fromHtml(html.trim());
        // Each image span's placeholder character is deleted so only the text remains.
        Object[] spans = ssb.getSpans(0, ssb.length(), Object.class);
        for (int i = 0; i < spans.length; i++) {
            Object span = spans[i];
            if (span instanceof ImageSpan) {
                ImageSpan is = (ImageSpan) span;
                int start = ssb.getSpanStart(is);
                int end = ssb.getSpanEnd(is);
                // Start and end are re-read for every span, so earlier deletions do not skew later
                // positions.
                ssb.replace(start, end, "");
            }
        }
        return ssb.toString();
    }

    /**
     * Scales the given image width and height to a desired bound
     *
     * @param crestImage The image to scale
     * @param bound      The bound of the max size
     */
    public static void scaleImage(ImageView crestImage, int bound) {

        // Get the ImageView and its bitmap
        Drawable drawing = crestImage.getDrawable();
        // An empty ImageView is left untouched. Any drawable other than a BitmapDrawable throws on
        // the cast.
        if (drawing != null) {
            Bitmap bitmap = ((BitmapDrawable) drawing).getBitmap();

            // Get current dimensions AND the desired bounding box
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            // bound is in dp and becomes a square box of bounding by bounding pixels.
            int bounding = convertDptoPixels(bound);

            // Determine how much to scale: the dimension requiring less scaling is
            // closer to the its side. This way the image always stays inside your
            // bounding box AND either x/y axis touches it.  
            float xScale = ((float) bounding) / width;
            float yScale = ((float) bounding) / height;
            // The smaller factor fits both sides in the box and keeps the aspect ratio. For
            // example, 200x100 into 100 px gives xScale 0.5 and yScale 1.0, so scale 0.5 and a
            // 100x50 result. Images smaller than the box are enlarged.
            float scale = (xScale <= yScale) ? xScale : yScale;

            // Create a matrix for the scaling and add the scaling data  
            Matrix matrix = new Matrix();
            matrix.postScale(scale, scale);

            // Create a new bitmap and resize it
            Bitmap resizedBitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
            width = resizedBitmap.getWidth();
            height = resizedBitmap.getHeight();
            crestImage.setImageDrawable(new BitmapDrawable(resizedBitmap));

            // Set the same as layout params
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(width, height);
            lp.gravity = Gravity.CENTER;
            lp.width = width;
            lp.height = height;
            crestImage.setLayoutParams(lp);
        }
    }

    /**
     * Converts dp to pixels
     * @param dp dp to convert
     * @return pixels
     */
    public static int convertDptoPixels(int dp) {
        // Uses the system display density, not a Context's. For example, 48 dp at density 2.0
        // gives 96 px. The first round already yields a whole number, so the second only converts
        // it to int.
        float pixels = (float) Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
        return Math.round(pixels);
    }

    /**
     * Converts pixels to dp
     * @param pixels pixels to convert
     * @return density independent pixels
     */
    public static float convertPixelsToDp(float pixels) {
        // 160 dpi is the baseline where 1 px equals 1 dp, so 96 px at 320 dpi is 48 dp.
        return pixels / (Resources.getSystem().getDisplayMetrics().densityDpi / 160f);
    }

    /**
     * Decodes a base 64 string to a bitmap
     *
     * @param input The string to decode
     * @return The decoded bitmap
     */
    public static Bitmap decodeBase64(String input) {
        // Malformed Base64 throws IllegalArgumentException, and bytes that are not a decodable
        // image give a null bitmap.
        byte[] decodedBytes = Base64.decode(input, Base64.DEFAULT);
        return BitmapFactory.decodeByteArray(decodedBytes, 0, decodedBytes.length);
    }

    /**
     * Retrieves a string from a string by finding the given regex
     *
     * @param inString String to search
     * @param pattern  The pattern of the substring to find
     * @return The found string
     */
    public static String getString(String inString, String pattern) {
        // The pattern must contain a capturing group; group 1 of the first match is returned. The
        // pattern is recompiled on every call. Returns "" when nothing matches.
        Pattern p = Pattern.compile(pattern);
        Matcher m = p.matcher(inString);
        if (m.find()) {
            return m.group(1);
        } else {
            return "";
        }
    }

    /**
     * Formats a date in locale time
     *
     * @param dateTime The date time to format
     * @return The formatted date time
     */
    public static String getLocaleDateTime(long dateTime) {
        Date date = new Date(dateTime);
        // Despite the method name, output is always in London time with English names. The format
        // is 12-hour time, AM/PM, day, full month and a two-digit year, with the trailing space
        // kept.
        SimpleDateFormat sdf = new SimpleDateFormat("hh:mm aa - d MMMM yy ", Locale.ENGLISH);
        sdf.setTimeZone(TimeZone.getTimeZone("Europe/London"));
        sdf.setLenient(true);
        return sdf.format(date);
    }

    /**
     * Retrieves a list of query parameters from a URL
     * @param url The url to search
     * @return The query parameters
     */
    public static Map<String, List<String>> getQueryParams(String url) {
        try {
            Map<String, List<String>> params = new HashMap<>();
            // Only the text between the first and second '?' is read. A '#' fragment is not
            // stripped and ends up in the last value.
            String[] urlParts = url.split("\\?");
            if (urlParts.length > 1) {
                String query = urlParts[1];
                for (String param : query.split("&")) {
                    // Only the first two pieces are used, so "a=b=c" yields value "b". A parameter
                    // without '=' gets "".
                    String[] pair = param.split("=");
                    String key = URLDecoder.decode(pair[0], "UTF-8");
                    String value = "";
                    if (pair.length > 1) {
                        value = URLDecoder.decode(pair[1], "UTF-8");
                    }

                    // Repeated keys collect every value in order, so "?k=1&k=2" maps k to [1, 2].
                    List<String> values = params.get(key);
                    if (values == null) {
                        values = new ArrayList<>();
                        params.put(key, values);
                    }
                    values.add(value);
                }
            }

            return params;
        } catch (UnsupportedEncodingException ex) {
            // UTF-8 support is required on every JVM, so this branch should never run.
            throw new AssertionError(ex);
        }
    }

    /**
     * Converts bitmap to byte array
     *
     * @param bitmap The bitmap to convert
     * @return The byte array
     */
    public static byte[] convertBitmapToByteArray(Bitmap bitmap) {
        byte[] input = null;
        if (bitmap != null) {
            try {
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                // PNG is lossless, so the quality argument 0 is ignored. The method returns null
                // for a null bitmap or on any failure.
                bitmap.compress(Bitmap.CompressFormat.PNG, 0, baos);
                input = baos.toByteArray();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return input;
    }

    /** 
     * Method sets the title style for the toolbar.
     * @param input title var string
     * @return SpannableString for the title to be set.
     */
    public static SpannableString setTitle(String input) {
        SpannableString s = new SpannableString(input);
        // Spans cover the whole text; for empty input they are zero-length.
        s.setSpan(new TypefaceSpan("sans-serif-light"), 0, s.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Draws the title at 1.2 times the surrounding text size.
        s.setSpan(new RelativeSizeSpan(1.2f), 0, s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return s;
    }

    /**
     * Method sets the title style for news article titles.
     * @param input title var string
     * @return SpannableString for the title to be set.
     */
    public static SpannableString setNewsArticleTitle(String input) {
        SpannableString s = new SpannableString(input);
        s.setSpan(new TypefaceSpan("sans-serif-light"), 0, s.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Factor 1 keeps the normal size; only the typeface differs from the toolbar title.
        s.setSpan(new RelativeSizeSpan(1f), 0, s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return s;
    }

    /**
     * Method used for getting height of the entire list for scroll purpose
     * @param listView
     */
    public static void setListViewHeightBasedOnChildren(ListView listView) {
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null) {
            return;
        }

        // Rows are measured against the list's current width. Before layout getWidth() is 0, so
        // rows measure at zero width.
        int desiredWidth = View.MeasureSpec.makeMeasureSpec(listView.getWidth(), View.MeasureSpec.AT_MOST);
        int totalHeight = 0;
        for (int i = 0; i < listAdapter.getCount(); i++) {
            // Every row is inflated fresh with no recycled view, so the cost grows with the item
            // count.
            View view = listAdapter.getView(i, null, listView);
            view.measure(desiredWidth, View.MeasureSpec.UNSPECIFIED);
            totalHeight += view.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // Dividers sit only between rows, hence count minus one.
        params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
        listView.setLayoutParams(params);
        listView.requestLayout();
    }

    /**
     * Darkens a colour by a given factor
     *
     * @param color  the color to darken
     * @param factor the factor to multiply each colour channel by
     * @return the darker colour
     */
    public static int darker(int color, float factor) {
        int a = Color.alpha(color);
        int r = Color.red(color);
        int g = Color.green(color);
        int b = Color.blue(color);

        // Alpha is kept and each channel is scaled then truncated; red 200 with factor 0.8 becomes
        // 160.
        return Color.argb(a,
                Math.max((int) (r * factor), 0),
                Math.max((int) (g * factor), 0),
                Math.max((int) (b * factor), 0));
    }

    /**
     * Method to draw a drawable at the left of a string
     * @param imgId the drawable to draw
     * @param stringInput String input that appears after the drawable
     * @param network Social Network for providing color specification
     * @param context context used to load the drawable
     * @return SpannableStringBuilder makes Drawables instance available as a Span within a styled CharSequence
     */
    public static SpannableStringBuilder textImageSpanLeft(int imgId, String stringInput, String network, Context context) {
        // The image span replaces only the first of the three spaces, leaving two as a gap before
        // the text.
        SpannableStringBuilder builder = new SpannableStringBuilder("   " + stringInput);
        Drawable img = context.getResources().getDrawable(imgId);
        // Draws the image at one tenth of its intrinsic size, so 240x240 becomes 24x24.
        img.setBounds(0, 0, img.getIntrinsicWidth()/10, img.getIntrinsicHeight()/10);
        // Only the exact, case-sensitive value "Twitter" gets the tint. A null network throws.
        if (network.equals("Twitter"))
            img.setColorFilter(new PorterDuffColorFilter(Color.parseColor("#00aced"), PorterDuff.Mode.SRC_ATOP));
        ImageSpan imageSpan = new ImageSpan(img, DynamicDrawableSpan.ALIGN_BOTTOM);
        builder.setSpan(imageSpan, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return builder;
    }
    /**
     * Method which checks if user has a linked Twitter Account
     * */
    public static boolean checkTwitterSub(Context mContext){
        boolean isTwitterSub = false;
        // A missing or non-positive stored id counts as unlinked, and the toast is shown as a side
        // effect.
        SharedPreferences mSharedPreferences = mContext.getSharedPreferences("fli.pref", Context.MODE_PRIVATE);
        long twitterUid = mSharedPreferences.getLong(mContext.getString(R.string.pref_twitter_uid), -1);
        if (twitterUid > 0) {
            isTwitterSub = true;
        } else {
            Toast.makeText(mContext, "Please link Twitter Account to be able to Tweet", Toast.LENGTH_SHORT).show();
        }
        return isTwitterSub;
    }

    /**
     * Method to get image dimension of the device density
     * @param density dpi of the device
     * @return int dimension of the picture
     */
    public static int getImgDimensionByDensity(float density) {
        // Thresholds are density multiples, not dpi. Each band returns 48 times its upper bound,
        // so density 2.0 gives 96, and anything above 3.0 gives 192.
        if (density <= 0.75) {
            return 36;
        } else if (density <= 1.0) {
            return 48;
        } else if (density <= 1.5) {
            return 72;
        } else if (density <= 2.0) {
            return 96;
        } else if (density <= 3.0) {
            return 144;
        } else {
            return 192;
        }
    }

    /**
     * Other streams are read in 1024-byte chunks until end of stream. The caller still owns and
     * closes the stream.
     */
    public static byte[] getBytes(InputStream is) throws IOException {

        if (!(is instanceof ByteArrayInputStream)) {
            int len;
            int size = 1024;
            byte[] buf;

            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            buf = new byte[size];
            while ((len = is.read(buf, 0, size)) != -1)
                bos.write(buf, 0, len);
            buf = bos.toByteArray();
            return buf;
        }
        else {
            // For a ByteArrayInputStream, available() is the count of remaining bytes, so one read
            // takes everything from the current position.
            int size = is.available();
            byte[] buf = new byte[size];
            is.read(buf, 0, size);
            return buf;
        }
    }

    /**
     * Decodes the bytes as UTF-8; the stream is not closed here.
     */
    public static String getFileContent(FileInputStream fis) throws IOException {
        //read the file into a string
        StringBuilder builder = new StringBuilder();
        InputStreamReader isr = new InputStreamReader(fis, "UTF-8");
        char[] inputBuffer = new char[1024];
        int c = isr.read(inputBuffer);
        // read returns -1 at end of stream, which ends the loop.
        while (c > 0) {
            builder.append(inputBuffer, 0, c);
            c = isr.read(inputBuffer);
        }

        return builder.toString();
    }

    public static long getTotalMemory(Context context) {
        ActivityManager actManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo memInfo = new ActivityManager.MemoryInfo();
        actManager.getMemoryInfo(memInfo);
        // totalMem is in bytes.
        return memInfo.totalMem;
    }

    public static boolean isTablet(Context ctx) {
        int screenLayout = ctx.getResources().getConfiguration().screenLayout;
        // Only the large and xlarge screen-size classes count as tablets.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB && ((screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE ||
                (screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE);
    }

    public static int getActionBarHeight(Context context) {
        TypedArray styledAttributes = context.getTheme().obtainStyledAttributes(
                new int[]{android.R.attr.actionBarSize}
        );
        // Gives the pixel size of the theme's actionBarSize, or 0 if the theme does not define it.
        float actionBarHeight = styledAttributes.getDimension(0, 0);
        styledAttributes.recycle();
        return (int) actionBarHeight;
    }

    public static int screenHeightPx(Context context, float percentage) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // percentage is a fraction, so 0.5 gives half the screen height in pixels, rounded.
        return Math.round(metrics.heightPixels * percentage);
    }

    public static String getOrdinalSuffix(int day) {
        String ordinalSuffix;
        // 11, 12, 13 and 111, 112, 113 take "th", while 21, 22, 23 take "st", "nd", "rd". Java's %
        // keeps the sign, so negative days get "th".
        if (day % 10 == 1 && day % 100 != 11) {
            ordinalSuffix = "st";
        } else if (day % 10 == 2 && day % 100 != 12) {
            ordinalSuffix = "nd";
        } else if (day % 10 == 3 && day % 100 != 13) {
            ordinalSuffix = "rd";
        } else {
            ordinalSuffix = "th";
        }
       return ordinalSuffix; 
    }
}
