// Stand-in for MagicIndicator's IPagerNavigator: a small replacement written from this app's calls.
package net.lucode.hackware.magicindicator.abs;

/**
 * What a MagicIndicator shows; it receives the pager's scroll callbacks.
 */
public interface IPagerNavigator {

    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    void onPageSelected(int position);

    void onPageScrollStateChanged(int state);

    void onAttachToMagicIndicator();

    void onDetachFromMagicIndicator();

    void notifyDataSetChanged();
}
