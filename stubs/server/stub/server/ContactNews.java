// Stand-in for the club's remoting server (used by tests and the start): fills each club's
// contact template and news template.
package stub.server;

import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.Date;

import tv.px.common.AppConstants.ContactPage;
import tv.px.common.AppConstants.NewsChannel;
import tv.px.dto.ComponentDateTimeDto;
import tv.px.dto.ComponentDto;
import tv.px.dto.TemplateInstanceDto;

import static stub.server.Parts.add;
import static stub.server.Parts.node;
import static stub.server.Parts.text;
import static stub.server.Parts.top;

final class ContactNews {

    /** Position, weekday, opening hours. */
    private static final String[][] OPENING_HOURS = {
        {"3", "Mittwoch", "7:00 - 22:00"}, {"1", "Montag", "7:00 - 22:00"}, {"5", "Freitag", "7:00 - 21:00"},
        {"2", "Dienstag", "7:00 - 22:00"}, {"4", "Donnerstag", "7:00 - 22:00"},
    };

    /** The default club's news: position, created (yyyy-MM-ddTHH:mm), title, short and long message; higher position = newer. */
    private static final String[][] MAIN_NEWS = {
        {"3", "2024-03-10T09:30", "Geänderte Öffnungszeiten an Ostern", "Karfreitag und Ostermontag 9 bis 18 Uhr",
            "Über die Osterfeiertage hat der %s verkürzt geöffnet: Karfreitag und Ostermontag von 9 bis 18 Uhr."},
        {"1", "2024-01-15T10:00", "Neujahrsaktion", "Kein Aufnahmebeitrag im Januar",
            "Wer im Januar Mitglied im %s wird, zahlt keinen Aufnahmebeitrag."},
        {"4", "2024-04-05T08:00", "Neue Kurse im April", "Zumba und Aqua Fitness neu im Programm",
            "Ab April gibt es im %s zwei neue Kurse. Schau dir das Video an!"},
        {"2", "2024-02-20T14:15", "Neue Saunalandschaft", "Unsere Sauna ist wieder geöffnet",
            "Nach dem Umbau erwartet dich im %s eine neue Saunalandschaft mit Dampfbad."},
    };

    private static final String[][] CLUB_NEWS = {
        {"3", "2024-04-02T18:00", "Lauftreff", "Jeden Dienstag um 18 Uhr",
            "Ab April startet der Lauftreff vom %s jeden Dienstag um 18 Uhr."},
        {"2", "2024-03-15T11:00", "Frühlingsaktion", "Zwei Wochen gratis testen",
            "Im März kannst du den %s zwei Wochen kostenlos testen."},
        {"1", "2024-02-01T09:00", "Willkommen", "Schön, dass du da bist",
            "Willkommen in der App vom %s."},
    };

    /** The newest news item of the default club (position 4) carries an image and this video. */
    static final String NEWS_VIDEO = "https://www.youtube.com/watch?v=news4711";

    private ContactNews() {
    }

    static void contact(TemplateInstanceDto t, ClubData.Club club) {
        top(t, ContactPage.ATTR_TEXT_STUDIO.get(), text(club.name));
        top(t, ContactPage.ATTR_TEXT_OWNER.get(), text(club.owner));
        top(t, ContactPage.ATTR_TEXT_ADDRESS.get(), text(club.street + ", " + club.zip + " " + club.city));
        top(t, ContactPage.ATTR_TEXT_EMAIL.get(), text("info@" + club.domain));
        top(t, ContactPage.ATTR_TEXT_HIDE_EMAIL.get(), text("false"));
        top(t, ContactPage.ATTR_TEXT_WWW.get(), text("www." + club.domain));
        top(t, ContactPage.ATTR_TEXT_PHONE.get(), text(club.phone));
        top(t, ContactPage.ATTR_IMAGE.get(), Parts.image(240, 160, Media.colour(30), null));
        ComponentDto weekdays = top(t, ContactPage.ATTR_LIST_WEEKDAYS.get(), node(null));
        for (String[] row : OPENING_HOURS) {
            ComponentDto day = add(weekdays, ContactPage.ATTR_LIST_WEEKDAYS_ELEMENT.get() + row[0], text(row[1]));
            add(day, ContactPage.ATTR_TEXT_OPENINGHOURS.get(), text(row[2]));
        }
    }

    /** Fills the news template with newsCount items (4 = the default club's, 3 = a club's, 0 = none). */
    static void news(TemplateInstanceDto t, ClubData.Club club, int newsCount) {
        top(t, NewsChannel.ATTR_LIST_DEFAULT.get(), node(null));
        String[][] items = newsCount >= 4 ? MAIN_NEWS : newsCount > 0 ? CLUB_NEWS : new String[0][];
        for (String[] item : items) {
            Date created = Date.from(LocalDateTime.parse(item[1]).atZone(ZoneId.systemDefault()).toInstant());
            boolean media = items == MAIN_NEWS && item[0].equals("4");
            addItem(t, Integer.parseInt(item[0]), created, item[2], item[3], String.format(item[4], club.name), media);
        }
        stampVersion(t);
    }

    /** Adds a news item at a position and returns its uid; call stampVersion afterwards. */
    static String addItem(TemplateInstanceDto t, int position, Date created, String title, String shortMessage,
                          String longMessage, boolean withMedia) {
        ComponentDto list = t.getComponent(NewsChannel.ATTR_LIST_DEFAULT.get());
        String uid = t.getId() + "-news-" + position;
        ComponentDto item = add(list, NewsChannel.ATTR_LIST_ELEMENT.get() + position, node(uid));
        add(item, NewsChannel.ATTR_DATETIME_CREATE.get(), Parts.dateTime(created));
        add(item, NewsChannel.ATTR_TEXT_TITLE.get(), text(title));
        add(item, NewsChannel.ATTR_TEXT_SHORTMESSAGE.get(), text(shortMessage));
        add(item, NewsChannel.ATTR_TEXT_LONGMESSAGE.get(), text(longMessage));
        if (withMedia) {
            add(item, NewsChannel.ATTR_IMAGE.get(), Parts.image(320, 180, Media.colour(40), null));
            add(item, NewsChannel.ATTR_TEXT_YOUTUBE.get(), text(NEWS_VIDEO));
        }
        return uid;
    }

    /** Sets version and changes to the newest item's create time in seconds (1 without items). */
    static void stampVersion(TemplateInstanceDto t) {
        Date newest = newest(t);
        int version = newest == null ? 1 : (int) (newest.getTime() / 1000);
        t.setVersion(version);
        t.setChanges(version);
    }

    /** The create time of the newest item, or null without items. */
    static Date newest(TemplateInstanceDto t) {
        Date newest = null;
        for (ComponentDto item : t.getComponent(NewsChannel.ATTR_LIST_DEFAULT.get()).getChildren().values()) {
            Date created = ((ComponentDateTimeDto) item.getChild(NewsChannel.ATTR_DATETIME_CREATE.get())).getValue();
            newest = newest == null || created.after(newest) ? created : newest;
        }
        return newest;
    }
}
