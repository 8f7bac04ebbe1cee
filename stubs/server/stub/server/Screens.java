// Stand-in for the club's remoting server (used by tests and the start): fills the navigation
// templates (list, flipper, gallery, timetable, recommendation, external link, downloads) with
// the components their screens read.
package stub.server;

import tv.px.common.AppConstants.DownloadsTile;
import tv.px.common.AppConstants.ExternalLink;
import tv.px.common.AppConstants.GalleryDefault;
import tv.px.common.AppConstants.ListDefault;
import tv.px.common.AppConstants.Recommendation;
import tv.px.common.AppConstants.Templates;
import tv.px.common.AppConstants.TimeTable;
import tv.px.dto.ComponentDto;
import tv.px.dto.ComponentImageDto;
import tv.px.dto.TemplateInstanceDto;

import static stub.server.Parts.add;
import static stub.server.Parts.node;
import static stub.server.Parts.text;
import static stub.server.Parts.top;

final class Screens {

    /** Position, heading, description, long description (%s = club), YouTube link, button title, button link. */
    private static final String[][] OFFERS = {
        {"2", "Kursprogramm", "Über 40 Kurse pro Woche", "Von Rückenfit bis Zumba: im %s ist für jeden etwas dabei.",
            null, "Kurs buchen", "files/welcome.html"},
        {"1", "Gerätetraining", "Moderne Geräte mit Betreuung", "Unsere Trainer im %s erstellen dir deinen Trainingsplan.",
            "https://www.youtube.com/watch?v=abc123", null, null},
        {"10", "Wellness & Sauna", "Entspannen nach dem Training", "Finnische Sauna, Dampfbad und Ruhezone im %s.",
            null, null, null},
    };

    private static final String[][] HIGHLIGHTS = {
        {"3", "Personal Training", "Training ganz für dich", "Buche deinen Personal Trainer im %s.", null, null, null},
        {"1", "Neueröffnung", "Unser neuer Freihantelbereich", "Der %s hat jetzt doppelt so viel Platz für Freihanteln.",
            "https://www.youtube.com/watch?v=xyz789", null, null},
        {"2", "Sommeraktion", "Drei Monate zum halben Preis", "Nur im Juli und August im %s.",
            null, "Jetzt sichern", "files/welcome.html"},
    };

    /** Position and description of the gallery's images. */
    private static final String[][] PICTURES = {{"2", "Gerätebereich"}, {"10", "Sauna"}, {"1", "Empfang"}, {"3", "Kursraum"}};

    /**
     * A week from Monday: the weekday, then per course "position|start|end|name|extra|flag" with times
     * as the screen shows them; flag link1/link2 links the course to that list element, virtual marks
     * an online course, inactive a cancelled one (left out), active an inactive indicator "false".
     */
    private static final String[][] WEEK = {
        {"Montag", "1|9:00|10:00|Rückenfit|mit Anna|link1", "2|18:00|19:00|Yoga|Online-Kurs|virtual",
            "3|19:30|20:30|Aerobic|fällt aus|inactive"},
        {"Dienstag", "2|17:00|18:00|Spinning|Raum 2|link2", "1|8:30|9:30|Pilates|mit Lena|",
            "10|20:00|21:00|Bodypump||active"},
        {"Mittwoch", "1|10:00|11:00|Aqua Fitness|im Hallenbad|", "2|18:30|19:30|Zumba|mit Carla|"},
        {"Donnerstag", "1|9:00|10:00|Rückenfit|mit Anna|link1", "2|19:00|20:00|Yoga|Online-Kurs|virtual"},
        {"Freitag", "1|17:00|18:00|Spinning|Raum 2|link2", "2|18:15|19:15|Zirkeltraining||"},
        {"Samstag", "1|10:00|11:00|Pilates|mit Lena|"},
        {"Sonntag", "1|11:00|12:00|Stretching|zum Wochenausklang|"},
    };

    /** Position, name, type, file name (served under files/). */
    static final String[][] DOWNLOADS = {
        {"2", "Studioplan", "png", "Studioplan.png"},
        {"1", "Kursplan", "pdf", "Kursplan.pdf"},
        {"3", "Preisliste", "pdf", "Preisliste.pdf"},
    };

    static final String WELCOME_PAGE = "welcome.html";

    private Screens() {
    }

    /** Fills a navigation template of the given kind; listId is the club's list template (link target) or null. */
    static void fill(TemplateInstanceDto t, Templates kind, ClubData.Club club, String baseUrl, Long listId) {
        switch (kind) {
            case TEMPLATE_LIST:
                list(t, OFFERS, club, baseUrl);
                break;
            case TEMPLATE_FLIPPER:
                list(t, HIGHLIGHTS, club, baseUrl);
                break;
            case TEMPLATE_GALLERY:
                gallery(t);
                break;
            case TEMPLATE_TIMETABLE:
                timetable(t, club, listId);
                break;
            case TEMPLATE_RECOMMENDATION:
                recommendation(t, club);
                break;
            case TEMPLATE_EXTERNAL_LINK:
                top(t, ExternalLink.ATTR_LINK_URL.get(), text(baseUrl + "files/" + WELCOME_PAGE));
                break;
            case TEMPLATE_DOWNLOADS:
                downloads(t, baseUrl);
                break;
            default:
                throw new IllegalArgumentException("no screen for " + kind);
        }
    }

    /** Uid of a list template's element at a position. */
    static String elementUid(long templateId, int position) {
        return templateId + "-element-" + position;
    }

    private static void list(TemplateInstanceDto t, String[][] items, ClubData.Club club, String baseUrl) {
        ComponentDto list = top(t, ListDefault.ATTR_LIST_DEFAULT.get(), node(null));
        for (String[] item : items) {
            int position = Integer.parseInt(item[0]);
            ComponentDto element = add(list, ListDefault.ATTR_LIST_ELEMENT.get() + position,
                    node(elementUid(t.getId(), position)));
            add(element, ListDefault.ATTR_TEXT_HEADING.get(), text(item[1]));
            add(element, ListDefault.ATTR_TEXT_DESCRIPTION.get(), text(item[2]));
            add(element, ListDefault.ATTR_TEXT_LONGDESCRIPTION.get(), text(String.format(item[3], club.name)));
            add(element, ListDefault.ATTR_IMAGE.get(), Parts.image(240, 160, Media.colour(position + 3), null));
            if (item[4] != null) {
                add(element, ListDefault.ATTR_TEXT_YOUTUBE.get(), text(item[4]));
            }
            if (item[5] != null) {
                add(element, ListDefault.ATTR_TEXT_BUTTONTITLE.get(), text(item[5]));
                add(element, ListDefault.ATTR_TEXT_BUTTONLINK.get(), text(baseUrl + item[6]));
            }
        }
    }

    private static void gallery(TemplateInstanceDto t) {
        ComponentDto gallery = top(t, GalleryDefault.ATTR_GALLERY_DEFAULT.get(), node(null));
        for (String[] picture : PICTURES) {
            int position = Integer.parseInt(picture[0]);
            ComponentImageDto image = add(gallery, GalleryDefault.ATTR_GALLERY_ELEMENT.get() + position,
                    Parts.image(320, 240, Media.colour(position + 11), t.getId() + "-picture-" + position));
            add(image, GalleryDefault.ATTR_DESCRIPTION.get(), text(picture[1]));
        }
    }

    private static void timetable(TemplateInstanceDto t, ClubData.Club club, Long listId) {
        top(t, TimeTable.ATTR_TEXT_PHONE.get(), text(club.phone));
        ComponentDto days = top(t, TimeTable.ATTR_LIST_DAYS.get(), node(null));
        for (int d = 0; d < WEEK.length; d++) {
            ComponentDto day = add(days, TimeTable.ATTR_LIST_DAYS_DAY.get() + (d + 1), node(null));
            add(day, TimeTable.ATTR_TEXT_WEEKDAY.get(), text(WEEK[d][0]));
            ComponentDto courses = add(day, TimeTable.ATTR_LIST_ACTIVITIES.get(), node(null));
            for (int c = 1; c < WEEK[d].length; c++) {
                String[] fields = WEEK[d][c].split("\\|", -1);
                ComponentDto course = add(courses, TimeTable.ATTR_LIST_ACTIVITIES_ELEMENT.get() + fields[0], node(null));
                add(course, TimeTable.ATTR_TIME_START.get(), Parts.shownTime(fields[1]));
                add(course, TimeTable.ATTR_TIME_END.get(), Parts.shownTime(fields[2]));
                add(course, TimeTable.ATTR_TEXT_NAME.get(), text(fields[3]));
                if (!fields[4].isEmpty()) {
                    add(course, TimeTable.ATTR_TEXT_EXTRA.get(), text(fields[4]));
                }
                if (fields[5].startsWith("link") && listId != null) {
                    add(course, TimeTable.ATTR_LINK_DETAILS.get(),
                            Parts.link(elementUid(listId, Integer.parseInt(fields[5].substring(4))), listId));
                } else if (fields[5].equals("virtual")) {
                    add(course, TimeTable.ATTR_INDICATOR_VIRTUAL.get(), text("true"));
                } else if (fields[5].equals("inactive") || fields[5].equals("active")) {
                    add(course, TimeTable.ATTR_INDICATOR_INACTIVE.get(), text(String.valueOf(fields[5].equals("inactive"))));
                }
            }
        }
    }

    private static void recommendation(TemplateInstanceDto t, ClubData.Club club) {
        top(t, Recommendation.ATTR_IMAGE.get(), Parts.image(320, 160, Media.colour(20), null));
        top(t, Recommendation.ATTR_TEXT_BUTTON_CAPTION.get(), text("Jetzt empfehlen"));
        top(t, Recommendation.ATTR_TEXT_HEADLINE.get(), text("Freunde werben Freunde"));
        top(t, Recommendation.ATTR_TEXT_DESCRIPTION.get(),
                text("Empfiehl den " + club.name + " weiter und hol dir deine Prämie."));
        top(t, Recommendation.ATTR_TEXT_SMS_BODY.get(),
                text("Hallo! Ich trainiere im " + club.name + ". Komm doch mit zum Probetraining!"));
        top(t, Recommendation.ATTR_TEXT_EMAIL_BODY.get(),
                text("Hallo, ich trainiere im " + club.name + " und lade dich zu einem kostenlosen Probetraining ein."));
        top(t, Recommendation.ATTR_TEXT_EMAIL_ADDRESS.get(), text("empfehlung@" + club.domain));
        top(t, Recommendation.ATTR_TEXT_REWARD.get(), text("Ein Monat Training gratis"));
    }

    private static void downloads(TemplateInstanceDto t, String baseUrl) {
        ComponentDto list = top(t, DownloadsTile.ATTR_LIST_DOWNLOADS.get(), node(null));
        for (String[] file : DOWNLOADS) {
            ComponentDto element = add(list, DownloadsTile.ATTR_LIST_DOWNLOAD_ELEMENT.get() + file[0],
                    node(t.getId() + "-download-" + file[0]));
            add(element, DownloadsTile.ATTR_FILE_NAME.get(), text(file[1]));
            add(element, DownloadsTile.ATTR_FILE_TYPE.get(), text(file[2]));
            add(element, DownloadsTile.ATTR_FILE_PATH.get(), text(baseUrl + "files/" + file[3]));
        }
    }
}
