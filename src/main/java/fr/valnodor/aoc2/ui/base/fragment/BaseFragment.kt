package fr.valnodor.aoc2.ui.base.fragment

import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import fr.valnodor.aoc2.ui.base.activity.BaseWithToolbarActivity
import fr.valnodor.aoc2.ui.base.activity.RNBaseActivityViewModelImpl

/** Fragment with a view model; setObservers() runs once its view exists. */
abstract class BaseFragment<VM : ViewModel> : Fragment() {

    lateinit var viewModel: VM

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setObservers()
    }

    open fun setObservers() {}

    /** The host screen's black wait overlay. */
    fun showWait(show: Boolean) {
        (activity as? BaseWithToolbarActivity<*>)?.showWaitBlack(show)
    }

    fun showKeyboard(show: Boolean) {
        val target = activity?.currentFocus ?: view ?: return
        val inputMethodManager = target.context.getSystemService(InputMethodManager::class.java)
        if (show) inputMethodManager.showSoftInput(target, 0) else inputMethodManager.hideSoftInputFromWindow(target.windowToken, 0)
    }
}

/** Fragment view model with the wait and keyboard signals its fragment follows. */
open class BaseFragmentViewModelImpl : ViewModel() {

    lateinit var lifeCycleOwner: LifecycleOwner
    private val wait = MutableLiveData<Boolean>()
    private val keyBoard = MutableLiveData<Boolean>()

    fun showWait(show: Boolean) {
        wait.value = show
    }

    fun showWait(): LiveData<Boolean> = wait

    fun showKeyBoard(show: Boolean) {
        keyBoard.value = show
    }

    fun showKeyBoard(): LiveData<Boolean> = keyBoard

    open fun viewReady(context: Context?) {}
}

/** What an RNBaseFragment shows: the host view model's screen and its data bundle. */
open class RNBaseFragmentViewModelImpl(private val hostViewModel: RNBaseActivityViewModelImpl<*>) : ViewModel() {

    val bundle: LiveData<Bundle?>? = hostViewModel.rnViewBundle
    /** Set by the host activity: the shared RN host is torn down when the fragment pauses. */
    var doDestroyHost = false

    fun getRNScreenName(): String? = hostViewModel.getRNScreenName()
}
