// Stand-in for the club's remoting server (used by tests and the start): small helpers that make
// template instances and components and hang them together.
package stub.server;

import java.sql.Time;
import java.util.Date;
import java.util.concurrent.atomic.AtomicLong;

import tv.px.dto.ComponentDateTimeDto;
import tv.px.dto.ComponentDto;
import tv.px.dto.ComponentImageDto;
import tv.px.dto.ComponentLinkDto;
import tv.px.dto.ComponentTextDto;
import tv.px.dto.ComponentTimeDto;
import tv.px.dto.ImageDataDto;
import tv.px.dto.TemplateInstanceDto;
import tv.px.dto.common.BaseDto;

final class Parts {

    private static final AtomicLong IDS = new AtomicLong(100000);

    private Parts() {
    }

    /** Gives a DTO the next id, version 1 and the uid (or "c" + id when uid is null). */
    static <T extends BaseDto> T init(T dto, String uid) {
        dto.setId(IDS.incrementAndGet());
        dto.setUid(uid != null ? uid : "c" + dto.getId());
        dto.setVersion(1);
        return dto;
    }

    static TemplateInstanceDto template(long id, long accountId, String name, String className, int colour) {
        TemplateInstanceDto t = new TemplateInstanceDto();
        t.setId(id);
        t.setUid("ti-" + id);
        t.setVersion(1);
        t.setChanges(1);
        t.setName(name);
        t.setClassName(className);
        t.setAccountId(accountId);
        t.setNavigationTile(Media.png(96, 96, colour));
        t.setIcon(Media.png(36, 36, colour));
        return t;
    }

    /** Puts a top-level component into the template under key. */
    static <T extends ComponentDto> T top(TemplateInstanceDto template, String key, T component) {
        component.setAttributeName(key);
        template.getComponents().put(key, component);
        return component;
    }

    /** Puts child under key into parent's children and points the child back at its parent. */
    static <T extends ComponentDto> T add(ComponentDto parent, String key, T child) {
        child.setAttributeName(key);
        child.setParent(parent);
        parent.getChildren().put(key, child);
        return child;
    }

    static ComponentDto node(String uid) {
        return init(new ComponentDto(), uid);
    }

    static ComponentTextDto text(String value) {
        return text(value, null);
    }

    static ComponentTextDto text(String value, String uid) {
        ComponentTextDto c = init(new ComponentTextDto(), uid);
        c.setValue(value);
        return c;
    }

    static ComponentImageDto image(int width, int height, int colour, String uid) {
        ImageDataDto data = init(new ImageDataDto(), null);
        data.setBinaryObject(Media.png(width, height, colour));
        ComponentImageDto c = init(new ComponentImageDto(), uid);
        c.setImage(data);
        return c;
    }

    /**
     * A time of day "H:mm" as the screen shows it; stored one hour later, because the timetable
     * shows every stored time one hour earlier.
     */
    static ComponentTimeDto shownTime(String hoursMinutes) {
        String[] hm = hoursMinutes.split(":");
        ComponentTimeDto c = init(new ComponentTimeDto(), null);
        c.setValue(Time.valueOf(String.format("%02d:%s:00", Integer.parseInt(hm[0]) + 1, hm[1])));
        return c;
    }

    static ComponentDateTimeDto dateTime(Date value) {
        ComponentDateTimeDto c = init(new ComponentDateTimeDto(), null);
        c.setValue(value);
        return c;
    }

    static ComponentLinkDto link(String targetUid, Long templateInstanceId) {
        ComponentLinkDto c = init(new ComponentLinkDto(), null);
        c.setTargetUid(targetUid);
        c.setTemplateInstanceId(templateInstanceId);
        return c;
    }
}
