package com.android.foundation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Process;

import com.android.foundation.bg.FNRunnable;
import com.android.foundation.bg.FNScheduler;
import com.android.foundation.ui.adapter.FNRecyclerAdapter;
import com.android.foundation.util.FNDateUtil;
import com.android.foundation.util.FNObjectUtil;
import com.app.smartgarage.AppHost;
import com.app.smartgarage.AppTest;
import com.app.smartgarage.application.SGApplication;
import com.app.smartgarage.entity.Brand;
import com.app.smartgarage.entity.EOAddress;
import com.app.smartgarage.entity.ServiceType;
import com.app.smartgarage.entity.Vehicle;
import com.app.smartgarage.entity.Warranty;

import org.junit.Test;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

/** The framework's rules the jobs rest on: dates, emptiness, amounts, saved secrets, parcels, list search and repeating tasks. */
public class FoundationRulesTest extends AppTest {

    @Test
    public void backendDatesAreReadWrittenBackAndCountedAcrossMonthAndYearEnds() {
        FNDate purchased = FNDateUtil.getDate("05 Mar 2024", "dd MMM yyyy");
        assertEquals(new FNDate(2024, 3, 5), purchased);
        assertEquals("05 Mar 2024", purchased.toServerFormat());
        Warranty warranty = new Warranty();
        warranty.expiryDate = "2024-12-31T00:00:00.000Z";
        assertEquals("31 Dec 2024", warranty.expiryDate());

        FNDate newYearsEve = new FNDate(2024, 12, 31);
        assertEquals(new FNDate(2025, 1, 1), newYearsEve.offSetDay(1));
        assertEquals(new FNDate(2024, 2, 29), new FNDate(2024, 3, 1).offSetDay(-1));
        assertEquals(3, new FNDate(2024, 12, 30).daysBetween(new FNDate(2025, 1, 2)));
        assertEquals(-3, new FNDate(2025, 1, 2).daysBetween(new FNDate(2024, 12, 30)));
        assertTrue(newYearsEve.before(new FNDate(2025, 1, 1)) && new FNDate(2025, 1, 1).after(newYearsEve));
        assertFalse(newYearsEve.before(newYearsEve) || newYearsEve.after(null));
    }

    @Test
    public void emptinessAmountsAndAddressGroupsFollowTheCallers() {
        for (Object empty : new Object[]{null, "", "  ", new ArrayList<>(), new HashMap<>(), new String[0]}) {
            assertTrue(String.valueOf(empty), FNObjectUtil.isEmpty(empty));
        }
        for (Object full : new Object[]{0, "a", Collections.singletonList(1), new FNDate(2024, 1, 1)}) {
            assertFalse(String.valueOf(full), FNObjectUtil.isEmpty(full));
        }

        Locale locale = Locale.getDefault();
        Locale.setDefault(Locale.GERMANY);
        try {
            assertEquals("1234.50", FNObjectUtil.to2Decimal(1234.5, 1.0));
        } finally {
            Locale.setDefault(locale);
        }

        EOAddress home = new EOAddress(), pinned = new EOAddress();
        pinned.isMapAddress = true;
        HashMap<Object, ArrayList<?>> groups = FNObjectUtil.arrayToKeyValueList(List.of(home, pinned), "isMapAddress");
        assertEquals(List.of(pinned), groups.get(true));
        assertEquals(List.of(home), groups.get(false));
    }

    @Test
    public void securedDataIsKeptEncryptedAndAValueItDidNotEncryptGivesTheDefault() {
        SGApplication app = (SGApplication) AppHost.application();
        String login = "{\"phone\":\"9876543210\"}";
        app.storeLoginInfo(login);
        assertFalse(app.sharedPreferences().getString("LOGIN_INFO", "").contains("9876543210"));
        assertEquals(login, app.getSavedLoginInfo());

        app.sharedPreferences().edit().putString("LOGIN_INFO", login).commit();
        assertEquals("", app.getSavedLoginInfo());
    }

    @Test
    public void entitiesAndDatesCrossAParcelIntact() {
        Vehicle vehicle = new Vehicle();
        vehicle.id = 101L;
        vehicle.vehicleNo = "MH12AB1234";
        vehicle.brand = new Brand();
        vehicle.brand.name = "Honda";
        vehicle.model = new Brand();
        vehicle.model.name = "Activa 6G";
        Bundle bundle = new Bundle();
        bundle.putParcelable("vehicle", vehicle);
        bundle.putParcelable("date", new FNDate(2024, 12, 31));

        Parcel parcel = Parcel.obtain();
        bundle.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        Bundle read = parcel.readBundle(getClass().getClassLoader());
        parcel.recycle();

        Vehicle back = read.getParcelable("vehicle");
        assertEquals(101L, (long) back.id);
        assertEquals("MH12AB1234", back.vehicleNo);
        assertEquals("Honda, Activa 6G", back.displayName());
        assertEquals(new FNDate(2024, 12, 31), read.getParcelable("date"));
    }

    @Test
    public void listSearchKeepsTheMatchingItemsOfTheWholeListAndAnEmptyQueryRestoresThem() {
        List<ServiceType> services = new ArrayList<>();
        for (String name : new String[]{"Oil Change", "Wheel Alignment", "Engine Oil Top-up"}) {
            ServiceType service = new ServiceType();
            service.name = name;
            services.add(service);
        }
        FNRecyclerAdapter<ServiceType> adapter = new FNRecyclerAdapter<>(AppHost.application(), services, null, 0);
        String[] queries = {"oil", "wheel", "brake", ""};
        int[] counts = {2, 1, 0, 3};
        for (int i = 0; i < queries.length; i++) {
            adapter.getFilter().filter(queries[i]);
            AppHost.settle();
            assertEquals(queries[i], counts[i], adapter.getItemCount());
        }
    }

    @Test
    public void aRepeatingTaskGoesOnAfterAFailedRunAndOnlyWorkerThreadsRunAtBackgroundPriority() throws InterruptedException {
        int[] runs = {0};
        FNScheduler scheduler = new FNScheduler(new FNRunnable() {
            @Override
            protected void execute() {
                if (++runs[0] == 1) {
                    throw new IllegalStateException("the first run fails");
                }
            }
        });
        scheduler.schedule(0, 1, TimeUnit.SECONDS);
        AppHost.advance(Duration.ofSeconds(3));
        scheduler.shutDown();
        assertTrue(String.valueOf(runs[0]), runs[0] >= 3);
        assertEquals(Process.THREAD_PRIORITY_DEFAULT, Process.getThreadPriority(Process.myTid()));

        int[] workerPriority = {Process.THREAD_PRIORITY_DEFAULT};
        Thread worker = new Thread(new FNRunnable() {
            @Override
            protected void execute() {
                workerPriority[0] = Process.getThreadPriority(Process.myTid());
            }
        });
        worker.start();
        worker.join();
        assertEquals(Process.THREAD_PRIORITY_BACKGROUND, workerPriority[0]);
    }
}
