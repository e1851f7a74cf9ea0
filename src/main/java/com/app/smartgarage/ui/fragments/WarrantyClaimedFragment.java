/*
 * Reuses the to-claim warranty screen with isClaimed fixed to true.
 */
package com.app.smartgarage.ui.fragments;

public class WarrantyClaimedFragment extends WarrantyToClaimFragment
{
    @Override
    public boolean isClaimed()
    {
        return true;
    }
}
