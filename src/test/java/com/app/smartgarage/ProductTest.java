package com.app.smartgarage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.smartgarage.entity.EOProduct;
import com.app.smartgarage.ui.fragments.CartFragment;
import com.app.smartgarage.ui.fragments.CategoryFragment;
import com.app.smartgarage.ui.fragments.CategoryProductsFragment;
import com.app.smartgarage.ui.fragments.ProductDetailFragment;
import com.app.smartgarage.ui.fragments.SGFilterPageFragment;
import com.example.smargarage.R;
import com.google.android.material.slider.RangeSlider;

import org.junit.Test;

import java.util.List;

/** The spare-parts catalogue: categories, their products and the filter page; a product put in the cart, or bought now. */
public class ProductTest extends AppTest {

    /** Taps the picture of a category in the slider, whose name is written under it. */
    private static void tapCategory(String name) {
        RecyclerView slider = AppHost.view(R.id.main_category_scroll_container);
        for (int i = 0; i < slider.getChildCount(); i++) {
            View row = slider.getChildAt(i);
            if (name.contentEquals(((TextView) row.findViewById(R.id.title)).getText())) {
                row.findViewById(R.id.image_container).performClick();
            }
        }
        AppHost.settle();
    }

    /** Drags the lower thumb of the slider to its start. */
    private static void dragLowerThumbToStart(RangeSlider slider) {
        long now = SystemClock.uptimeMillis();
        float y = slider.getHeight() / 2f, x = slider.getWidth() * 0.1f;
        slider.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        slider.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, 0, y, 0));
        slider.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, 0, y, 0));
        AppHost.settle();
    }

    @Test
    public void catalogueShowsCategoriesTheirProductsAndTheFilters() {
        LoginTest.register("9876543210", "Asha", "Rao");
        AppHost.click("Spares");
        assertTrue(AppHost.screen(), AppHost.fragment() instanceof CategoryFragment);
        assertTrue(AppHost.screen(), AppHost.texts().containsAll(List.of("Engine", "Brakes", "Oils & Filters", "Engine Oil",
                "Oil Filter")));
        tapCategory("Brakes");
        assertTrue(AppHost.screen(), AppHost.texts().containsAll(List.of("Brake Parts", "Brake Pads", "Brake Shoes")));
        assertFalse(AppHost.screen(), AppHost.texts().contains("Oils & Filters"));
        tapCategory("Engine");
        AppHost.type(R.id.search_editText, "Oil Filter");
        AppHost.settle();
        assertFalse(AppHost.screen(), AppHost.texts().contains("Engine Oil"));
        AppHost.type(R.id.search_editText, "");
        AppHost.settle();

        AppHost.click("Engine Oil");
        assertTrue(AppHost.screen(), AppHost.fragment() instanceof CategoryProductsFragment);
        assertTrue(AppHost.screen(), AppHost.texts().containsAll(List.of("Auto Parts Hub", "₹ 405.0", "₹ 450.0", "10% OFF",
                "Speed Spares", "₹ 420.0")));
        AppHost.type(R.id.search_editText, "zzz");
        AppHost.settle();
        assertFalse(AppHost.screen(), AppHost.texts().contains("Auto Parts Hub"));
        AppHost.type(R.id.search_editText, "");
        AppHost.settle();
        AppHost.click(R.id.add_container);
        assertEquals(1, GarageTest.cart().bookingProducts.get(51L).count);

        AppHost.click(R.id.filter_btn);
        assertTrue(AppHost.screen(), AppHost.fragment() instanceof SGFilterPageFragment);
        AppHost.click("Ola");
        List<String> texts = AppHost.texts();
        assertEquals(AppHost.screen(), "Ola", texts.get(texts.indexOf("Brands") + 1));
        AppHost.click("Budget");
        dragLowerThumbToStart(AppHost.view(R.id.valueSelectorSlider));
        assertTrue(AppHost.screen(), AppHost.texts().contains("0.0-20.0"));
        AppHost.click("Apply");
        assertTrue(AppHost.screen(), AppHost.fragment() instanceof CategoryProductsFragment);
        assertTrue(AppHost.screen(), AppHost.texts().containsAll(List.of("Auto Parts Hub", "Speed Spares")));
    }

    @Test
    public void productIsPutInTheCartAndBuyNowLogsInToTheCart() {
        GarageTest.guestHome();
        AppHost.clickItem(item -> item instanceof EOProduct && ((EOProduct) item).id == 52L);
        assertTrue(AppHost.screen(), AppHost.fragment() instanceof ProductDetailFragment);
        assertTrue(AppHost.screen(), AppHost.texts().containsAll(List.of("Engine Oil 10W30 1L", "Speed Spares", "MRP: 440.00",
                "420.00", "Activa 6G", "Shine", "Auto Parts Hub", "Rs. 450.00")));
        AppHost.click("Auto Parts Hub");
        assertTrue(AppHost.screen(), AppHost.texts().containsAll(List.of("MRP: 450.00", "405.00")));

        AppHost.click("ADD TO CART");
        AppHost.click(R.id.add);
        assertEquals(2, GarageTest.cart().bookingProducts.get(51L).count);
        AppHost.click(R.id.buy_now);
        AppHost.type(R.id.contactNumber, "9876543210");
        AppHost.click(R.id.login_btn);
        assertTrue(AppHost.screen(), AppHost.fragment() instanceof CartFragment);
        assertTrue(AppHost.screen(), AppHost.texts().containsAll(List.of("1 Items", "Engine Oil 10W30 1L", "810.00")));
        assertEquals("9876543210", AppHost.store().users().get(0).get("phoneNumber").getAsString());
    }

    @Test
    public void aGuestTappingTheVehicleOnTheCategoriesOfABannerIsAskedToLogIn() {
        GarageTest.guestHome();
        ((ViewGroup) AppHost.view(R.id.main_banner_layout)).getChildAt(2).performClick();
        AppHost.settle();
        assertTrue(AppHost.screen(), AppHost.fragment() instanceof CategoryFragment);
        AppHost.click(R.id.vehicle_container);
        assertTrue(AppHost.screen(), AppHost.texts().contains("Your session has expired, please log in again"));
    }
}
