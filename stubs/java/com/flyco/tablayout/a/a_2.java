// Stand-in for FlycoTabLayout's tab select listener: a(position) when another tab is chosen, b(position) when the current one is tapped again.
package com.flyco.tablayout.a;

public interface a_2 {
    void a(int position);

    void b(int position);
}
