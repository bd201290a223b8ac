package com.android.business.adapter.userexp;

import android.util.Xml;

import com.android.business.entity.ViewDepartment;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.io.InputStream;

/**
 * Reads the user's view data file (view.xml) that GetUserData returns. The document is read to
 * its end, so a broken file raises XmlPullParserException; ViewDepartment carries no field yet.
 */
public class ViewXMLPullParser {

    public static ViewDepartment parser(InputStream inStream) throws XmlPullParserException, IOException {
        XmlPullParser parser = Xml.newPullParser();
        parser.setInput(inStream, "UTF-8");
        ViewDepartment department = null;
        for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
            if (event == XmlPullParser.START_TAG && department == null) {
                department = new ViewDepartment();
            }
        }
        return department;
    }
}
