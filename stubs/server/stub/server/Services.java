// Stand-in for the club's remoting server (used by tests and the start): the four remoting
// services, each answering from the in-memory ClubData.
package stub.server;

import java.util.List;

import tv.px.dto.AccountDto;
import tv.px.dto.RoleDto;
import tv.px.dto.TemplateInstanceDto;
import tv.px.rmi.hessian.api.RemoteAccountService;
import tv.px.rmi.hessian.api.RemotePushNotificationService;
import tv.px.rmi.hessian.api.RemoteRecommendationService;
import tv.px.rmi.hessian.api.RemoteTemplateInstanceService;

final class Services {

    private Services() {
    }

    private static UnsupportedOperationException unsupported(String method) {
        return new UnsupportedOperationException(method + " is not part of the stand-in server");
    }

    static final class Accounts implements RemoteAccountService {
        private final ClubData data;

        Accounts(ClubData data) {
            this.data = data;
        }

        @Override
        public List<AccountDto> findAll() {
            throw unsupported("findAll");
        }

        @Override
        public AccountDto findById(Long id) {
            return data.account(id);
        }

        @Override
        public List<AccountDto> findByRole(RoleDto role) {
            throw unsupported("findByRole");
        }

        @Override
        public List<String> findAllCities() {
            return data.cities();
        }

        @Override
        public List<AccountDto> findByCity(String city) {
            return data.accountsIn(city);
        }
    }

    static final class TemplateInstances implements RemoteTemplateInstanceService {
        private final ClubData data;

        TemplateInstances(ClubData data) {
            this.data = data;
        }

        @Override
        public List<TemplateInstanceDto> findByAccountId(Long accountId) {
            throw unsupported("findByAccountId");
        }

        @Override
        public List<TemplateInstanceDto> findByAccountIdAndApiLevel(Long accountId, Integer apiLevel) {
            return data.navigation(accountId, apiLevel);
        }

        @Override
        public List<TemplateInstanceDto> checkNavigation(List<Long> templateIds, List<Integer> templateVersions,
                                                         Long accountId, Integer apiLevel) {
            return data.changedNavigation(templateIds, templateVersions, accountId, apiLevel);
        }

        @Override
        public List<TemplateInstanceDto> checkIosNavigation(List<Number> templateIds, List<Number> templateVersions,
                                                            Long accountId, Integer apiLevel) {
            throw unsupported("checkIosNavigation");
        }

        @Override
        public TemplateInstanceDto findById(Long id) {
            return data.template(id);
        }

        @Override
        public TemplateInstanceDto findNewsTemplateInstance(Integer apiLevel) {
            throw unsupported("findNewsTemplateInstance");
        }

        @Override
        public Integer findLatestNewsTimestamp(Long accountId) {
            TemplateInstanceDto news = data.news(accountId, null);
            return news == null ? null : news.getVersion();
        }

        @Override
        public TemplateInstanceDto findNewsTemplateInstanceByAccount(Long accountId, Integer apiLevel) {
            return data.news(accountId, apiLevel);
        }

        @Override
        public TemplateInstanceDto findContactTemplateInstance(Long accountId, Integer apiLevel) {
            return data.contact(accountId, apiLevel);
        }

        @Override
        public Integer findVersion(Long id) {
            TemplateInstanceDto t = data.template(id);
            return t == null ? null : t.getVersion();
        }
    }

    static final class PushNotifications implements RemotePushNotificationService {
        private final ClubData data;

        PushNotifications(ClubData data) {
            this.data = data;
        }

        @Override
        public boolean registerOrUpdateIosDevice(String token, Long accountId, Integer apiLevel) {
            throw unsupported("registerOrUpdateIosDevice");
        }

        @Override
        public boolean registerOrUpdateAndroidDevice(String registrationId, Long accountId, Integer apiLevel) {
            return data.register(registrationId, accountId);
        }

        @Override
        public boolean unregisterDevice(String deviceToken) {
            return data.unregister(deviceToken);
        }

        @Override
        public boolean updateDeviceIdentifier(String currentDeviceToken, String newDeviceToken) {
            throw unsupported("updateDeviceIdentifier");
        }

        @Override
        public boolean isRegistered(String deviceToken) {
            throw unsupported("isRegistered");
        }
    }

    static final class Recommendations implements RemoteRecommendationService {
        private final ClubData data;

        Recommendations(ClubData data) {
            this.data = data;
        }

        @Override
        public void sendRecommendation(String title, String body, String url, String imageUrl, String category,
                                       String sender, String email, Long accountId) {
            data.recommend(title, body, url, imageUrl, category, sender, email,
                    accountId == null ? null : accountId.toString());
        }
    }
}
