package com.peltavio.rsigncloudapp.server;

import static com.peltavio.rsigncloudapp.server.BackendRule.ADMIN_MOBILE;
import static com.peltavio.rsigncloudapp.server.BackendRule.ADMIN_PASSWORD;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.peltavio.rsigncloudapp.Info.AddAuthorizationInfo;
import com.peltavio.rsigncloudapp.Info.AuthorizedInfo;
import com.peltavio.rsigncloudapp.Info.BusinessCardDataBean;
import com.peltavio.rsigncloudapp.Info.BusinessCardInfo;
import com.peltavio.rsigncloudapp.Info.DeleteAuthorizationInfo;
import com.peltavio.rsigncloudapp.Info.DetailsListDateInfo;
import com.peltavio.rsigncloudapp.Info.DetailsListInfo;
import com.peltavio.rsigncloudapp.Info.HistoryInfo;
import com.peltavio.rsigncloudapp.Info.HistoryListInfo;
import com.peltavio.rsigncloudapp.Info.ModificationAuthorizationInfo;
import com.peltavio.rsigncloudapp.Info.NewAuthorizationDataInfo;
import com.peltavio.rsigncloudapp.Info.ProjectSealInfo;
import com.peltavio.rsigncloudapp.Info.SealAuthorizationInfo;
import com.peltavio.rsigncloudapp.Info.SealListInfo;
import com.peltavio.rsigncloudapp.Info.SetMealDataInfo;
import com.peltavio.rsigncloudapp.Info.SetMealInfo;
import com.peltavio.rsigncloudapp.Info.SignatureListDataInfo;
import com.peltavio.rsigncloudapp.contract.AuthorizedView;
import com.peltavio.rsigncloudapp.contract.BusinessCardView;
import com.peltavio.rsigncloudapp.contract.HistoryListView;
import com.peltavio.rsigncloudapp.contract.ModificationDetailsView;
import com.peltavio.rsigncloudapp.contract.ProjectSealView;
import com.peltavio.rsigncloudapp.contract.SealListView;
import com.peltavio.rsigncloudapp.contract.SetMealView;
import com.peltavio.rsigncloudapp.mvp.model.CertificateDetailsModel;
import com.peltavio.rsigncloudapp.mvp.model.HistoryModel;
import com.peltavio.rsigncloudapp.mvp.model.ModificationAuthorizationModel;
import com.peltavio.rsigncloudapp.mvp.model.NewAuthorizationModel;
import com.peltavio.rsigncloudapp.mvp.model.SealAuthorizationModel;
import com.peltavio.rsigncloudapp.mvp.model.SealViewModel;
import com.peltavio.rsigncloudapp.mvp.model.ServiceInformationModel;
import com.peltavio.rsigncloudapp.mvp.presenter.CertificateDetailsPresenter;
import com.peltavio.rsigncloudapp.mvp.presenter.CertificateDetailsPresenterFactory;
import com.peltavio.rsigncloudapp.mvp.presenter.HistoryPresenter;
import com.peltavio.rsigncloudapp.mvp.presenter.HistoryPresenterFactory;
import com.peltavio.rsigncloudapp.mvp.presenter.ModificationAuthorizationPresenter;
import com.peltavio.rsigncloudapp.mvp.presenter.ModificationAuthorizationPresenterFactory;
import com.peltavio.rsigncloudapp.mvp.presenter.NewAuthorizationPresenter;
import com.peltavio.rsigncloudapp.mvp.presenter.NewAuthorizationPresenterFactory;
import com.peltavio.rsigncloudapp.mvp.presenter.SealAuthorizationPresenter;
import com.peltavio.rsigncloudapp.mvp.presenter.SealAuthorizationPresenterFactory;
import com.peltavio.rsigncloudapp.mvp.presenter.SealViewPresenter;
import com.peltavio.rsigncloudapp.mvp.presenter.SealViewPresenterFactory;
import com.peltavio.rsigncloudapp.mvp.presenter.ServiceInformationPresenter;
import com.peltavio.rsigncloudapp.mvp.presenter.ServiceInformationPresenterFactory;
import com.peltavio.rsigncloudapp.util.DeviceUtils;
import com.peltavio.rsigncloudapp.util.RequestUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;
import java.util.stream.Collectors;

/**
 * The seal and record jobs (issue 18) through the app's presenters and models, with the
 * arguments the screens pass, against the stand-in backend's seeded company: seals, seal
 * authorizations, service packages, history, certificate details.
 */
@RunWith(RobolectricTestRunner.class)
public class SealAndRecordJobsTest {
    @Rule
    public final BackendRule app = new BackendRule();

    private final Gson gson = new Gson();

    @Test
    public void viewsTheSealsTheUserMayUse() {
        app.signIn(ADMIN_MOBILE, ADMIN_PASSWORD);
        SealViewPresenter presenter = app.presenter(SealViewPresenterFactory.class, new SealViewModel(app.repository()),
                app.view(SealListView.class));
        presenter.fetchSealList(app.context(), "1001");
        SignatureListDataInfo seals = gson.fromJson(app.<SealListInfo>await("showSealList").getBody(), SignatureListDataInfo.class);
        assertEquals(3, seals.getSign().size());
        assertNotNull(RequestUtils.stringToBitmap(seals.getSign().get(0).getImg()));

        app.signIn("13800000002", "Staff123");
        presenter.fetchSealList(app.context(), "1002");
        seals = gson.fromJson(app.<SealListInfo>await("showSealList").getBody(), SignatureListDataInfo.class);
        assertEquals(1, seals.getSign().size());
    }

    @Test
    public void listsAddsModifiesAndRevokesASealAuthorization() {
        app.signIn(ADMIN_MOBILE, ADMIN_PASSWORD);
        SealAuthorizationPresenter list = app.presenter(SealAuthorizationPresenterFactory.class,
                new SealAuthorizationModel(app.repository()), app.view(AuthorizedView.class));
        NewAuthorizationPresenter add = app.presenter(NewAuthorizationPresenterFactory.class,
                new NewAuthorizationModel(app.repository()), app.view(ProjectSealView.class));
        ModificationAuthorizationPresenter modify = app.presenter(ModificationAuthorizationPresenterFactory.class,
                new ModificationAuthorizationModel(app.repository()), app.view(ModificationDetailsView.class));

        assertEquals(List.of("李明"), authorizations(list).stream().map(SealAuthorizationInfo::getName).collect(Collectors.toList()));

        add.fetchProjectSeal(app.context(), "1001");
        NewAuthorizationDataInfo projects = gson.fromJson(app.<ProjectSealInfo>await("showProjectSeal").getBody(), NewAuthorizationDataInfo.class);
        assertEquals(2, projects.getProject().size());
        String seal8 = projects.getProject().get(0).getSign().get(1).getSignId();
        String seal9 = projects.getProject().get(1).getSign().get(0).getSignId();
        add.addAuthorization(app.context(), "赵六", "1001", "13800000009", seal8 + "," + seal9);
        assertEquals("0000", app.<AddAuthorizationInfo>await("showAddAuthorization").getHead().getCode());
        SealAuthorizationInfo added = authorizations(list).get(1);
        assertEquals("赵六", added.getName());
        assertEquals("工程招标项目、政府采购项目", added.getProjectName());
        assertEquals("0", added.getCerStatus());

        modify.queryDetails(app.context(), added.getAuthId(), "1001");
        assertEquals("1", signOf(app.await("showDetailsList"), seal9).getIsAuth());
        modify.modifyAuthorization(app.context(), added.getAuthId(), seal8);
        assertEquals("0000", app.<ModificationAuthorizationInfo>await("showModificationAuthorization").getHead().getCode());
        modify.queryDetails(app.context(), added.getAuthId(), "1001");
        DetailsListInfo details = app.await("showDetailsList");
        assertEquals("1", signOf(details, seal8).getIsAuth());
        assertEquals("0", signOf(details, seal9).getIsAuth());

        list.deleteAuthorization(app.context(), added.getAuthId());
        assertEquals("0000", app.<DeleteAuthorizationInfo>await("showDeleteAuthorization").getHead().getCode());
        assertEquals("2", authorizations(list).get(1).getCerStatus());
    }

    @Test
    public void showsTheServicePackages() {
        app.signIn(ADMIN_MOBILE, ADMIN_PASSWORD);
        ServiceInformationPresenter presenter = app.presenter(ServiceInformationPresenterFactory.class,
                new ServiceInformationModel(app.repository()), app.view(SetMealView.class));
        presenter.fetchServiceInfo(app.context(), "1001");
        SetMealDataInfo packages = gson.fromJson(app.<SetMealInfo>await("showSetMeal").getBody(), SetMealDataInfo.class);
        assertEquals("标准套餐", packages.getPackAge().get(0).getName());
        SetMealDataInfo.PackAgeBean.ProjectBean.ItemBean item = packages.getPackAge().get(0).getProject().get(0).getItem().get(0);
        assertEquals("电子签章", item.getItemName());
        assertEquals("2026-01-01 至 2027-01-01", item.getValidity());
    }

    /** The history screen's queries: the last week by default, a type, a picked date range, a keyword, the next page. */
    @Test
    public void historyByTypeDateRangeKeywordAndPage() {
        app.signIn(ADMIN_MOBILE, ADMIN_PASSWORD);
        HistoryPresenter presenter = app.presenter(HistoryPresenterFactory.class, new HistoryModel(app.repository()),
                app.view(HistoryListView.class));
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
        day.setTimeZone(TimeZone.getTimeZone("GMT+08"));
        String today = day.format(new Date());
        String weekAgo = RequestUtils.getDateBefore(today, 7) + " 00:00:00";

        HistoryInfo page1 = history(presenter, "", "", weekAgo, today + " 23:59:59", 1);
        assertEquals(7, page1.getList().size());
        assertTrue(page1.isHasNextPage());
        assertEquals("1", page1.getList().get(0).getTYPE());
        assertEquals(today, RequestUtils.formatTime(page1.getList().get(0).getLTIME()).substring(0, 10));
        HistoryInfo page2 = history(presenter, "", "", weekAgo, today + " 23:59:59", 2);
        assertEquals(2, page2.getList().size());
        assertFalse(page2.isHasNextPage());

        HistoryInfo signs = history(presenter, "4", "", weekAgo, today + " 23:59:59", 1);
        assertEquals(List.of("4", "4", "4"), signs.getList().stream().map(HistoryInfo.ListBean::getTYPE).collect(Collectors.toList()));

        String picked = RequestUtils.getDateBefore(today, 20);
        HistoryInfo range = history(presenter, "", "", picked + " 00:00:00", RequestUtils.getDateBefore(today, 10) + " 23:59:59", 1);
        assertEquals(1, range.getList().size());
        assertEquals(picked, RequestUtils.formatTime(range.getList().get(0).getLTIME()).substring(0, 10));

        HistoryInfo found = history(presenter, "", "政府采购", weekAgo, today + " 23:59:59", 1);
        assertEquals(3, found.getList().size());
        assertTrue(found.getList().stream().allMatch(row -> row.getPROJECT().equals("政府采购项目")));
    }

    @Test
    public void listsTheCertificateDetails() {
        app.signIn(ADMIN_MOBILE, ADMIN_PASSWORD);
        CertificateDetailsPresenter presenter = app.presenter(CertificateDetailsPresenterFactory.class,
                new CertificateDetailsModel(app.repository()), app.view(BusinessCardView.class));
        presenter.fetchBusinessCard(RequestUtils.getToken(app.context()), DeviceUtils.getDeviceId(app.context()), "1001");
        BusinessCardDataBean card = gson.fromJson(app.<BusinessCardInfo>await("showBusinessCard").getBody(), BusinessCardDataBean.class);
        assertEquals(List.of("王建国", "杭州青禾科技有限公司"),
                card.getCa().stream().map(BusinessCardDataBean.CaBean::getRecipient).collect(Collectors.toList()));
        assertEquals(List.of("2", "1"), card.getCa().stream().map(BusinessCardDataBean.CaBean::getType).collect(Collectors.toList()));
        assertEquals("1", card.getCa().get(0).getCerStatus());
        assertEquals("265", card.getCa().get(0).getDays());
    }

    private List<SealAuthorizationInfo> authorizations(SealAuthorizationPresenter presenter) {
        presenter.fetchAuthorized(app.context(), "1001");
        return gson.fromJson(app.<AuthorizedInfo>await("showAuthorized").getBody(),
                new TypeToken<List<SealAuthorizationInfo>>() { }.getType());
    }

    private DetailsListDateInfo.ProjectBean.SignBean signOf(DetailsListInfo reply, String signId) {
        return gson.fromJson(reply.getBody(), DetailsListDateInfo.class).getProject().stream()
                .flatMap(p -> p.getSign().stream()).filter(s -> s.getSignId().equals(signId)).findFirst().orElseThrow();
    }

    private HistoryInfo history(HistoryPresenter presenter, String type, String keyword, String from, String to, int page) {
        presenter.loadHistoryList(app.context(), "1001", "1", type, keyword, from, to, page, 7);
        HistoryListInfo reply = app.await("showHistoryList");
        assertEquals("0000", reply.getHead().getCode());
        return gson.fromJson(reply.getBody(), HistoryInfo.class);
    }
}
