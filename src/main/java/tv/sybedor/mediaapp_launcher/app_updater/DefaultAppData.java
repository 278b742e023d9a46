/*
 * Saves and reads the chosen default app in a private file in the app's files folder. The reader
 * returns every line in file order. A missing or unreadable file reads back as an empty list,
 * meaning no choice yet.
 */
package tv.sybedor.mediaapp_launcher.app_updater;

import android.content.Context;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

import tv.sybedor.mediaapp_launcher.applications.InstalledApplication;

/**
 * The chosen default app, kept in a file of the app: its package on the first line, its label on the second.
 */
public class DefaultAppData
{
    private static final String FILE_NAME = "default_app.txt";
    private static final String TAG = "DefaultAppData";

    public static ArrayList<String> readPackageNameAndLabelFromFile(Context context)
    {
        ArrayList<String> lines = new ArrayList<>();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(context.openFileInput(FILE_NAME), StandardCharsets.UTF_8)))
        {
            String line;
            while ((line = reader.readLine()) != null)
                lines.add(line);
        }
        catch (IOException e) //Файла ещё нет: приложение не выбрано.
        {
            // Clearing drops lines read before a mid-file error, so the caller gets all lines or
            // none.
            lines.clear();
        }
        return lines;
    }

    public static void writePackageNameAndLabelToFile(InstalledApplication application, Context context)
    {
        try (Writer writer = new OutputStreamWriter(context.openFileOutput(FILE_NAME, Context.MODE_PRIVATE), StandardCharsets.UTF_8))
        {
            // There is no trailing newline, so package a.b with label Player reads back as [a.b,
            // Player].
            writer.write(application.packageName() + "\n" + application.label());
        }
        catch (IOException e)
        {
            // The failure is only logged; the caller is not told.
            Log.e(TAG, "Cannot save the default app", e);
        }
    }
}
