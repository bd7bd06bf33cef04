package com.bean.vn.schedule.utils.extensions

import android.content.Intent
import android.util.SparseArray
import androidx.core.util.forEach
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import com.google.android.material.bottomnavigation.BottomNavigationView

/**
 * One NavHostFragment (with its own back stack) per graph in [containerId], shown by the bottom
 * menu item whose id equals the graph's id. [previousGraphId] selects the graph shown before a
 * restore. Items that are not graphs (e.g. "more") change nothing on screen; the activity's reselect
 * listener acts on them. Returns the NavController of the graph on screen.
 */
fun BottomNavigationView.setupWithNavGraphs(
    navGraphIds: List<Int>,
    previousGraphId: Int?,
    fragmentManager: FragmentManager,
    containerId: Int,
    intent: Intent
): LiveData<NavController> {
    // Maps graph ids to fragment tags. Bottom item ids are looked up here, so an item whose id is
    // not a graph id gets null.
    val graphIdToTag = SparseArray<String>()
    val selectedNavController = MutableLiveData<NavController>()
    var firstGraphId = 0

    // Set before the loop, so the restored graph is the one attached below.
    previousGraphId?.let { selectedItemId = it }

    navGraphIds.forEachIndexed { index, navGraphId ->
        val tag = "bottomNavigation#$index"
        val navHostFragment = obtainNavHostFragment(fragmentManager, tag, navGraphId, containerId)
        // This id comes from the inflated graph, so menu item ids must equal the graphs' ids, not
        // the navigation resource ids.
        val graphId = navHostFragment.navController.graph.id
        if (index == 0) firstGraphId = graphId
        graphIdToTag.put(graphId, tag)

        if (selectedItemId == graphId) {
            selectedNavController.value = navHostFragment.navController
            // commitNow applies each attach or detach at once, before the next graph is handled.
            fragmentManager.beginTransaction().attach(navHostFragment)
                .setPrimaryNavigationFragment(navHostFragment).commitNow()
        } else {
            // Detach keeps the host and its back stack but removes its view.
            fragmentManager.beginTransaction().detach(navHostFragment).commitNow()
        }
    }

    // Null when selectedItemId is not a graph id.
    var selectedTag = graphIdToTag[selectedItemId]
    val firstTag = graphIdToTag[firstGraphId]
    var isOnFirst = selectedTag == firstTag

    setOnItemSelectedListener { item ->
        if (fragmentManager.isStateSaved) return@setOnItemSelectedListener false
        val newTag = graphIdToTag[item.itemId]
        // Reselecting the same item, or picking an item that is not a graph, returns true with no
        // transaction.
        if (newTag == null || newTag == selectedTag) return@setOnItemSelectedListener true

        // The first graph stays at the bottom of the back stack: going back returns to it.
        fragmentManager.popBackStack(firstTag, FragmentManager.POP_BACK_STACK_INCLUSIVE)
        val selected = fragmentManager.findFragmentByTag(newTag) as NavHostFragment
        // For the first graph the pop above is enough, because it reverses the transaction that
        // detached the first host.
        if (newTag != firstTag) {
            fragmentManager.beginTransaction()
                .attach(selected)
                .setPrimaryNavigationFragment(selected)
                .apply {
                    // Every other host is detached, including the first, so only the new one is
                    // shown.
                    graphIdToTag.forEach { _, tag ->
                        if (tag != newTag) detach(fragmentManager.findFragmentByTag(tag)!!)
                    }
                }
                .addToBackStack(firstTag)
                .setReorderingAllowed(true)
                .commit()
        }
        selectedTag = newTag
        isOnFirst = selectedTag == firstTag
        // Observers receive the new tab's controller.
        selectedNavController.value = selected.navController
        true
    }

    // A deep link (explicit, from NavDeepLinkBuilder, or a URI) is followed by its graph's
    // NavController when the graph is set; show that graph's tab.
    val deepLinkIds = intent.getIntArrayExtra(NavController.KEY_DEEP_LINK_IDS)
    // The hosts already exist by now, so this lookup reuses them and adds nothing.
    navGraphIds.forEachIndexed { index, navGraphId ->
        val graph = obtainNavHostFragment(fragmentManager, "bottomNavigation#$index", navGraphId, containerId).navController.graph
        // For example, an intent whose KEY_DEEP_LINK_IDS begins with the second graph's id selects
        // the second tab.
        val linked = deepLinkIds?.firstOrNull() == graph.id || intent.data?.let { graph.hasDeepLink(it) } == true
        // Setting selectedItemId runs the listener above, which swaps the hosts.
        if (linked && selectedItemId != graph.id) selectedItemId = graph.id
    }

    fragmentManager.addOnBackStackChangedListener {
        // Back has popped the firstTag entry, so the first graph is on screen again. The menu is
        // moved to match, and the listener then finds only the pop to do.
        if (!isOnFirst && !fragmentManager.isOnBackStack(firstTag)) {
            selectedItemId = firstGraphId
        }
        // Reset the graph if its state was lost
        selectedNavController.value?.let { controller ->
            if (controller.currentDestination == null) controller.navigate(controller.graph.id)
        }
    }
    // Holds a value only if one graph's id equalled selectedItemId during setup.
    return selectedNavController
}

private fun obtainNavHostFragment(
    fragmentManager: FragmentManager,
    tag: String,
    navGraphId: Int,
    containerId: Int
): NavHostFragment {
    (fragmentManager.findFragmentByTag(tag) as NavHostFragment?)?.let { return it }
    // A new host is made only when no fragment has the tag. After a restore, the saved host is
    // reused.
    val navHostFragment = NavHostFragment.create(navGraphId)
    // commitNow makes the host findable by its tag straight away.
    fragmentManager.beginTransaction().add(containerId, navHostFragment, tag).commitNow()
    return navHostFragment
}

/**
 * Matches entries by name across the whole back stack.
 */
private fun FragmentManager.isOnBackStack(name: String): Boolean =
    (0 until backStackEntryCount).any { getBackStackEntryAt(it).name == name }
