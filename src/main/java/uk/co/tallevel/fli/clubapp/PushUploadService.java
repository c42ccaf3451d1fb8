/*
 * Concrete push upload service whose only override reports its own runtime class.
 */
package uk.co.tallevel.fli.clubapp;

import uk.co.tallevel.common.service.notification.AbstractPushUploadService;

public class PushUploadService extends AbstractPushUploadService {

    @Override
    protected Class getServiceClass() {
        return this.getClass();
    }

}
