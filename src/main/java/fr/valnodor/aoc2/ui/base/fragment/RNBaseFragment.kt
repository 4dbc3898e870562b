/*
 * Hosts a React Native screen inside a fragment. A ReactRootView built in onAttach becomes the
 * fragment's view, and each bundle emitted by the view model's observable starts the React
 * application named by getRNScreenName with that bundle. The React instance manager comes from a
 * shared singleton, which is also told the current host activity when the activity is created and
 * when the fragment resumes. Subclasses must assign fragmentViewModel before the view is created.
 */
package fr.valnodor.aoc2.ui.base.fragment

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.facebook.react.ReactInstanceManager
import com.facebook.react.ReactRootView
import fr.valnodor.aoc2.ui.base.activity.ReactNativeInstanceManagerSingleton
import java.lang.ref.WeakReference

open class RNBaseFragment<VM : RNBaseFragmentViewModelImpl> : Fragment() {
    
    /**
     * Read in onViewCreated and onPause, so a subclass must assign it first or lateinit access
     * throws.
     */
    lateinit var fragmentViewModel: VM
    /**
     * Stays null until onActivityCreated finds an application for the activity.
     */
    private var reactInstanceManager: ReactInstanceManager? = null
    /**
     * Created in onAttach, which runs before onCreateView returns it as the fragment's view.
     */
    lateinit var reactRootView: ReactRootView

    companion object {
        /**
         * Shared by all instances and holding the fragment most recently created or resumed,
         * weakly, so a finished fragment can still be collected.
         */
        var fragmentRef: WeakReference<Fragment>? = null
    }

    private fun updateFragment(fragment: Fragment) {
        fragmentRef = WeakReference(fragment)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        updateFragment(this)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): ReactRootView? {
        // The superclass result is discarded; the returned view is always the root view.
        super.onCreateView(inflater, container, savedInstanceState)
        return reactRootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // viewLifecycleOwner exists only once a view has been created, so observation starts here
        // and ends with the view.
        setObservers()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        reactRootView = ReactRootView(context)
        
    }

    override fun onDetach() {
        super.onDetach()
        reactRootView.unmountReactApplication()
    }


    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        reactInstanceManager =
            activity?.application?.let {
                ReactNativeInstanceManagerSingleton.getInstance().getReactInstanceManager(it)
            }
        // Points the shared manager at this fragment's activity as its current host.
        ReactNativeInstanceManagerSingleton.getInstance().setReactInstanceManagerNewHostActivity(activity)
    }

    protected fun setObservers() {

        fragmentViewModel.bundle?.observe(viewLifecycleOwner) { loadRNView(fragmentViewModel.getRNScreenName(), it) }
    }

    protected fun loadRNView(script: String?, bundle: Bundle?) {

        reactRootView.startReactApplication(reactInstanceManager, script, bundle)
    }

    /**
     * Empty hook that subclasses may override.
     */
    protected open fun invokeRnMessage(rnMessage: String?) {
    }

    override fun onDestroy() {
        super.onDestroy()
        reactRootView.unmountReactApplication()
        // The manager outlives this fragment, so the root view is detached from it after
        // unmounting.
        reactInstanceManager?.detachRootView(reactRootView)
    }

    override fun onResume() {
        super.onResume()

        // After another fragment of this type has been shown, this points the shared reference and
        // the host activity back to this one.
        updateFragment(this)
        ReactNativeInstanceManagerSingleton.getInstance().setReactInstanceManagerNewHostActivity(
            activity
        )
    }

    override fun onPause() {
        super.onPause()
        // Only fragments whose view model sets doDestroyHost tell the shared manager on pause that
        // its host is going away.
        if (fragmentViewModel.doDestroyHost) {
            reactInstanceManager?.onHostDestroy(activity)
        }
    }
}
