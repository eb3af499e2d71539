// Stand-in for Fragmentation's FragmentAnimator: the transition a fragment asks for (the stand-in animates none).
package me.yokeyword.fragmentation.anim;

public class FragmentAnimator {
}
