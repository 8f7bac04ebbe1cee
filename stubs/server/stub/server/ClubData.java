// Stand-in for the club's remoting server (used by tests and the start): the clubs, cities,
// template instances, devices and recommendations it keeps in memory, built at start.
package stub.server;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

import tv.px.common.AppConstants.NewsChannel;
import tv.px.common.AppConstants.Templates;
import tv.px.dto.AccountDto;
import tv.px.dto.TemplateInstanceDto;

import static tv.px.common.AppConstants.Templates.TEMPLATE_DOWNLOADS;
import static tv.px.common.AppConstants.Templates.TEMPLATE_EXTERNAL_LINK;
import static tv.px.common.AppConstants.Templates.TEMPLATE_FLIPPER;
import static tv.px.common.AppConstants.Templates.TEMPLATE_GALLERY;
import static tv.px.common.AppConstants.Templates.TEMPLATE_LIST;
import static tv.px.common.AppConstants.Templates.TEMPLATE_RECOMMENDATION;
import static tv.px.common.AppConstants.Templates.TEMPLATE_TIMETABLE;

final class ClubData {

    /** One club (account) and what its app shows. */
    static final class Club {
        final long id;
        final String name, city, label, street, zip, phone, owner, domain;
        final int newsCount;
        final Templates[] navigation;

        Club(long id, String name, String city, String label, String street, String zip, String phone,
             String owner, String domain, int newsCount, Templates... navigation) {
            this.id = id;
            this.name = name;
            this.city = city;
            this.label = label;
            this.street = street;
            this.zip = zip;
            this.phone = phone;
            this.owner = owner;
            this.domain = domain;
            this.newsCount = newsCount;
            this.navigation = navigation;
        }
    }

    static final Club[] CLUBS = {
        new Club(207, "Fitnessclub Am Park", "Regensburg", "", "Parkstraße 12", "93047", "0941 123456",
                "Maria Huber", "fitnessclub-am-park.example", 4, TEMPLATE_LIST, TEMPLATE_FLIPPER, TEMPLATE_GALLERY,
                TEMPLATE_TIMETABLE, TEMPLATE_RECOMMENDATION, TEMPLATE_EXTERNAL_LINK, TEMPLATE_DOWNLOADS),
        new Club(301, "Aktivzentrum Regensburg", "Regensburg", "Aktivzentrum", "Donaustraße 5", "93059",
                "0941 654321", "Thomas Bauer", "aktivzentrum-regensburg.example", 3, TEMPLATE_LIST, TEMPLATE_DOWNLOADS),
        new Club(278, "Vitalclub Landshut", "Landshut", "Landshut", "Isarstraße 3", "84028", "0871 223344",
                "Stefan Maier", "vitalclub-landshut.example", 3, TEMPLATE_LIST, TEMPLATE_TIMETABLE, TEMPLATE_GALLERY),
        new Club(280, "Sportwerk Landshut", "Landshut", "Sportwerk", "Altstadt 40", "84028", "0871 998877",
                "Julia Wagner", "sportwerk-landshut.example", 0, TEMPLATE_LIST, TEMPLATE_TIMETABLE),
        new Club(274, "Vitalclub Mainburg", "Mainburg", "Mainburg", "Hallertauer Straße 8", "84048", "08751 1234",
                "Anton Huber", "vitalclub-mainburg.example", 3, TEMPLATE_LIST, TEMPLATE_TIMETABLE),
        new Club(277, "Vitalclub Moosburg", "Moosburg", "Moosburg", "Stadtplatz 1", "85368", "08761 5678",
                "Eva Schmid", "vitalclub-moosburg.example", 3, TEMPLATE_LIST, TEMPLATE_TIMETABLE, TEMPLATE_RECOMMENDATION),
        new Club(261, "Vitalclub Vilsbiburg", "Vilsbiburg", "Vilsbiburg", "Frontenhausener Straße 20", "84137",
                "08741 9012", "Georg Weber", "vitalclub-vilsbiburg.example", 3, TEMPLATE_LIST, TEMPLATE_TIMETABLE),
    };

    /** Known cities that have no club. */
    static final List<String> CITIES_WITHOUT_CLUBS = Arrays.asList("Freising", "Erding");

    private static final Map<Templates, String> SCREEN_NAMES = new HashMap<Templates, String>();
    static {
        SCREEN_NAMES.put(TEMPLATE_LIST, "Unser Angebot");
        SCREEN_NAMES.put(TEMPLATE_FLIPPER, "Highlights");
        SCREEN_NAMES.put(TEMPLATE_GALLERY, "Galerie");
        SCREEN_NAMES.put(TEMPLATE_TIMETABLE, "Kursplan");
        SCREEN_NAMES.put(TEMPLATE_RECOMMENDATION, "Freunde werben");
        SCREEN_NAMES.put(TEMPLATE_EXTERNAL_LINK, "Online buchen");
        SCREEN_NAMES.put(TEMPLATE_DOWNLOADS, "Downloads");
    }

    static final int NEWS_OFFSET = 90, CONTACT_OFFSET = 91;

    final String baseUrl;
    private final Map<Long, Club> clubs = new LinkedHashMap<Long, Club>();
    private final Map<Long, AccountDto> accounts = new LinkedHashMap<Long, AccountDto>();
    private final Map<Long, TemplateInstanceDto> templates = new LinkedHashMap<Long, TemplateInstanceDto>();
    private final Map<Long, List<Long>> navigation = new HashMap<Long, List<Long>>();
    private final Map<String, byte[]> files = new HashMap<String, byte[]>();
    private final Map<String, Long> devices = new LinkedHashMap<String, Long>();
    private final List<String[]> recommendations = new ArrayList<String[]>();

    ClubData(String baseUrl) {
        this.baseUrl = baseUrl;
        reset();
    }

    /** (Re)builds all data and forgets devices and recommendations. */
    synchronized void reset() {
        clubs.clear();
        accounts.clear();
        templates.clear();
        navigation.clear();
        files.clear();
        devices.clear();
        recommendations.clear();
        int colour = 0;
        for (Club club : CLUBS) {
            clubs.put(club.id, club);
            AccountDto account = Parts.init(new AccountDto(), "account-" + club.id);
            account.setId(club.id);
            account.setName(club.name);
            accounts.put(club.id, account);

            String suffix = club.label.isEmpty() ? "" : " " + club.label;
            int listIndex = Arrays.asList(club.navigation).indexOf(TEMPLATE_LIST);
            Long listId = listIndex < 0 ? null : club.id * 100 + listIndex + 1;
            List<Long> ids = new ArrayList<Long>();
            for (int i = 0; i < club.navigation.length; i++) {
                Templates kind = club.navigation[i];
                TemplateInstanceDto t = Parts.template(club.id * 100 + i + 1, club.id, SCREEN_NAMES.get(kind) + suffix,
                        kind.getClassName(), Media.colour(colour++));
                Screens.fill(t, kind, club, baseUrl, listId);
                templates.put(t.getId(), t);
                ids.add(t.getId());
            }
            navigation.put(club.id, ids);

            TemplateInstanceDto news = Parts.template(club.id * 100 + NEWS_OFFSET, club.id, "Nachrichten" + suffix,
                    Templates.TEMPLATE_NEWS_CHANNEL.getClassName(), Media.colour(colour++));
            ContactNews.news(news, club, club.newsCount);
            templates.put(news.getId(), news);
            TemplateInstanceDto contact = Parts.template(club.id * 100 + CONTACT_OFFSET, club.id, "Kontakt" + suffix,
                    Templates.TEMPLATE_CONTACT.getClassName(), Media.colour(colour++));
            ContactNews.contact(contact, club);
            templates.put(contact.getId(), contact);
        }
        files.put(Screens.WELCOME_PAGE, Media.html("Willkommen", "Hier kannst du deinen Kurs online buchen."));
        for (String[] file : Screens.DOWNLOADS) {
            files.put(file[3], file[2].equals("pdf") ? Media.pdf(file[1]) : Media.png(400, 300, Media.colour(50)));
        }
    }

    static int apiLevel(String className) {
        for (Templates kind : Templates.values()) {
            if (kind.getClassName().equals(className)) {
                return kind.getApiLevel();
            }
        }
        return 1;
    }

    private static boolean fits(TemplateInstanceDto t, Integer apiLevel) {
        return t != null && (apiLevel == null || apiLevel(t.getClassName()) <= apiLevel);
    }

    // --- accounts

    synchronized AccountDto account(Long id) {
        return accounts.get(id);
    }

    synchronized List<AccountDto> accountsIn(String city) {
        List<AccountDto> result = new ArrayList<AccountDto>();
        for (Club club : clubs.values()) {
            if (city != null && club.city.equalsIgnoreCase(city.trim())) {
                result.add(accounts.get(club.id));
            }
        }
        return result;
    }

    synchronized List<String> cities() {
        TreeSet<String> cities = new TreeSet<String>(CITIES_WITHOUT_CLUBS);
        for (Club club : clubs.values()) {
            cities.add(club.city);
        }
        return new ArrayList<String>(cities);
    }

    // --- template instances

    synchronized TemplateInstanceDto template(Long id) {
        return templates.get(id);
    }

    /** The account's navigation templates up to the API level (all when apiLevel is null); empty for an unknown account. */
    synchronized List<TemplateInstanceDto> navigation(Long accountId, Integer apiLevel) {
        List<TemplateInstanceDto> result = new ArrayList<TemplateInstanceDto>();
        List<Long> ids = navigation.get(accountId);
        for (Long id : ids == null ? new ArrayList<Long>() : ids) {
            if (fits(templates.get(id), apiLevel)) {
                result.add(templates.get(id));
            }
        }
        return result;
    }

    /**
     * The navigation templates that are new to the client or whose version differs from the given
     * one, then for each given id no longer in the navigation a template instance with just that id.
     */
    synchronized List<TemplateInstanceDto> changedNavigation(List<?> ids, List<?> versions, Long accountId,
                                                          Integer apiLevel) {
        Map<Long, Integer> known = new LinkedHashMap<Long, Integer>();
        for (int i = 0; ids != null && i < ids.size(); i++) {
            Object version = versions != null && i < versions.size() ? versions.get(i) : null;
            known.put(((Number) ids.get(i)).longValue(), version == null ? null : ((Number) version).intValue());
        }
        List<TemplateInstanceDto> result = new ArrayList<TemplateInstanceDto>();
        List<Long> current = new ArrayList<Long>();
        for (TemplateInstanceDto t : navigation(accountId, apiLevel)) {
            current.add(t.getId());
            Integer version = known.get(t.getId());
            if (version == null || version != t.getVersion()) {
                result.add(t);
            }
        }
        for (Long id : known.keySet()) {
            if (!current.contains(id)) {
                TemplateInstanceDto deleted = new TemplateInstanceDto();
                deleted.setId(id);
                result.add(deleted);
            }
        }
        return result;
    }

    synchronized TemplateInstanceDto news(Long accountId, Integer apiLevel) {
        TemplateInstanceDto t = accountId == null ? null : templates.get(accountId * 100 + NEWS_OFFSET);
        return fits(t, apiLevel) ? t : null;
    }

    synchronized TemplateInstanceDto contact(Long accountId, Integer apiLevel) {
        TemplateInstanceDto t = accountId == null ? null : templates.get(accountId * 100 + CONTACT_OFFSET);
        return fits(t, apiLevel) ? t : null;
    }

    synchronized void bumpVersion(long templateId) {
        TemplateInstanceDto t = templates.get(templateId);
        if (t == null) {
            throw new IllegalArgumentException("no template instance " + templateId);
        }
        t.setVersion(t.getVersion() + 1);
        t.setChanges(t.getVersion());
    }

    synchronized List<Long> navigationIds(long accountId) {
        List<Long> ids = navigation.get(accountId);
        return ids == null ? new ArrayList<Long>() : new ArrayList<Long>(ids);
    }

    /** Adds a news item (newest, created now) to the account's news and returns its uid. */
    synchronized String addNews(long accountId, String title, String message) {
        TemplateInstanceDto news = templates.get(accountId * 100 + NEWS_OFFSET);
        if (news == null) {
            throw new IllegalArgumentException("no account " + accountId);
        }
        int position = 0;
        for (String key : news.getComponent(NewsChannel.ATTR_LIST_DEFAULT.get()).getChildren().keySet()) {
            position = Math.max(position, Integer.parseInt(key.substring(key.lastIndexOf(':') + 1)));
        }
        Date newest = ContactNews.newest(news);
        long seconds = Math.max(System.currentTimeMillis() / 1000, newest == null ? 0 : newest.getTime() / 1000 + 1);
        String uid = ContactNews.addItem(news, position + 1, new Date(seconds * 1000), title, message, message, false);
        ContactNews.stampVersion(news);
        return uid;
    }

    // --- devices, recommendations, files

    synchronized boolean register(String registrationId, Long accountId) {
        if (registrationId == null) {
            return false;
        }
        devices.put(registrationId, accountId);
        return true;
    }

    synchronized boolean unregister(String registrationId) {
        if (!devices.containsKey(registrationId)) {
            return false;
        }
        devices.remove(registrationId);
        return true;
    }

    synchronized Map<String, Long> devices() {
        return new LinkedHashMap<String, Long>(devices);
    }

    synchronized void recommend(String... arguments) {
        recommendations.add(arguments);
    }

    synchronized List<String[]> recommendations() {
        List<String[]> copy = new ArrayList<String[]>();
        for (String[] arguments : recommendations) {
            copy.add(arguments.clone());
        }
        return copy;
    }

    synchronized byte[] file(String name) {
        return files.get(name);
    }
}
