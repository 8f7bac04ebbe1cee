package de.elvotix.meinclub.templates.helper;

import android.app.Activity;
import android.content.Intent;

import de.elvotix.meinclub.templates.BaseTemplateActivity;
import roboguice.util.temp.Ln;
import tv.px.dto.ComponentLinkDto;
import tv.px.dto.TemplateInstanceDto;

/**
 * Knows the template instances of the dashboard and opens the template a link points to.
 */
public class TemplateHelper {

    /**
     * Template activities live in this package under the class name the server gives.
     */
    public static final String TEMPLATES_PACKAGE = "de.elvotix.meinclub.templates.";

    private static final TemplateHelper INSTANCE = new TemplateHelper();

    private TemplateInstanceDto[] templateInstances = new TemplateInstanceDto[0];

    private TemplateHelper() {
    }

    public static TemplateHelper getInstance() {
        return INSTANCE;
    }

    public synchronized void setTemplateInstances(TemplateInstanceDto[] templateInstances) {
        this.templateInstances = templateInstances;
    }

    public static Class<?> getTemplateClass(TemplateInstanceDto templateInstance) throws ClassNotFoundException {
        return Class.forName(TEMPLATES_PACKAGE + templateInstance.getClassName());
    }

    /**
     * Opens the linked template instance at the link's target element, with the activity that
     * the template names as its link class. A link to a template the dashboard does not know is
     * ignored.
     */
    public void gotoLink(Activity activity, ComponentLinkDto link) {
        TemplateInstanceDto target = findTemplateInstance(link.getTemplateInstanceId());
        if (target == null) {
            Ln.w("No template instance %s for link %s", link.getTemplateInstanceId(), link.getTargetUid());
            return;
        }
        try {
            Class<?> linkClass = ((BaseTemplateActivity) getTemplateClass(target).newInstance()).getLinkClass();
            Intent intent = new Intent(activity, linkClass);
            intent.putExtra(BaseTemplateActivity.EXTRA_KEY_TEMPLATE_INSTANCE_ID, target.getId());
            intent.putExtra(BaseTemplateActivity.EXTRA_KEY_TEMPLATE_INSTANCE_NAME, target.getName());
            intent.putExtra(BaseTemplateActivity.EXTRA_KEY_TARGET_UID, link.getTargetUid());
            activity.startActivity(intent);
        } catch (Exception e) {
            Ln.e(e, "Cannot open template %s", target.getClassName());
        }
    }

    private synchronized TemplateInstanceDto findTemplateInstance(Long id) {
        for (TemplateInstanceDto templateInstance : templateInstances) {
            if (templateInstance.getId().equals(id)) {
                return templateInstance;
            }
        }
        return null;
    }
}
