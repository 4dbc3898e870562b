/*
 * Shows the basket when it is empty: tappable reinsurance service rows, a shop button reported to
 * the host activity, and a pager of recommendations. The view model comes first in onCreate, then
 * onCreateView wires the views and adapter. After that, onViewCreated sets the lifecycle owner and
 * device id before asking the view model to load. Observers tied to the view lifecycle drive the
 * wait overlay, the services list, the loading spinner and the first recommendation page, and the
 * shared basket view model's errors also end the wait.
 */
package fr.valnodor.aoc2.ui.basket.main.empty

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import fr.valnodor.aoc2.R
import fr.valnodor.aoc2.data.basket.BasketViewModelImpl
import fr.valnodor.aoc2.data.model.basket.BasketService
import fr.valnodor.aoc2.ui.base.fragment.BaseFragment
import fr.valnodor.aoc2.ui.basket.main.BasketDetailsActivityListener
import fr.valnodor.aoc2.ui.basket.main.BasketFragment
import fr.valnodor.aoc2.ui.recommendation.RecommendationsViewPagerAdapter
import fr.valnodor.aoc2.utils.HtmlUtils
import fr.valnodor.aoc2.utils.SystemUtils
import fr.valnodor.aoc2.utils.visibleOrGone
import org.koin.android.compat.ViewModelCompat
import org.koin.java.KoinJavaComponent

/** Empty basket: reinsurance services, a shop button and recommendations. */
class BasketEmptyFragment : BaseFragment<BasketEmptyFragmentViewModelImpl>(), BasketFragment {

    /**
     * Set in onCreateView; reading these before then throws.
     */
    private lateinit var services: LinearLayout
    private lateinit var loading: View
    private lateinit var recommendationsAdapter: RecommendationsViewPagerAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Obtained here, before onCreateView, because the adapter built there needs it.
        viewModel = ViewModelCompat.getViewModel(this, BasketEmptyFragmentViewModelImpl::class.java)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_basket_empty, container, false)
        services = view.findViewById(R.id.ll_basket_empty_services)
        loading = view.findViewById(R.id.pg_basket_empty_recommendations)
        recommendationsAdapter = RecommendationsViewPagerAdapter(viewModel, viewModel.wishListViewModel, viewModel)
        view.findViewById<ViewPager>(R.id.vp_basket_empty_recommendations).adapter = recommendationsAdapter
        // The host must implement BasketDetailsActivityListener or this cast throws; false, false
        // reports an empty basket with no GDPR detour.
        view.findViewById<View>(R.id.bt_basket_empty_shop).setOnClickListener {
            (activity as BasketDetailsActivityListener).onOrderButtonClicked(false, false)
        }
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Set before super.onViewCreated, which runs setObservers, so the owner is in place before
        // any observing and before viewReady.
        viewModel.lifeCycleOwner = viewLifecycleOwner
        super.onViewCreated(view, savedInstanceState)
        // Sent as the recommendations' tID, so it must be set before viewReady.
        viewModel.deviceUniqueId = SystemUtils.getDeviceUniqueId(requireContext())
        viewModel.viewReady(context)
    }

    override fun setObservers() {
        super.setObservers()
        // Every observer uses the view's lifecycle, so it stops with the view and is added again
        // for a new view.
        val owner = viewLifecycleOwner
        viewModel.showWait().observe(owner) { showWait(it) }
        // A failed add to basket ends the wait (a success swaps this fragment for the filled one).
        KoinJavaComponent.inject<BasketViewModelImpl>(BasketViewModelImpl::class.java).value
            .basketError.observe(owner) { showWait(false) }
        // Each emission rebuilds the services section from scratch.
        viewModel.reinsuranceIdsSuffixesMutable.observe(owner) { showServices(it) }
        viewModel.loadingRecommendations().observe(owner) { loading.visibleOrGone(it) }
        // Only the first page is shown; an empty list of pages leaves the adapter as it was.
        viewModel.recommendations().observe(owner) { pages ->
            pages.firstOrNull()?.let {
                recommendationsAdapter.setItems(it)
                recommendationsAdapter.notifyDataSetChanged()
            }
        }
    }

    private fun showServices(list: List<BasketService>?) {
        // Clearing first keeps repeated emissions from stacking duplicate rows; a null list leaves
        // the section empty.
        services.removeAllViews()
        list?.forEach { service ->
            services.addView(TextView(requireContext()).apply {
                // Null content leaves the row text empty; otherwise the text is formatted by
                // HtmlUtils.
                text = service.serviceContent?.let { HtmlUtils.formatCustomBasketFields(context, it) }
                // setPadding takes raw pixels, not dp.
                setPadding(0, 16, 0, 16)
                // The click passes the raw service content, not the formatted text.
                setOnClickListener { viewModel.onServiceClicked(context, service.serviceContent) }
            })
        }
    }

    /**
     * The adapter receives only the variant id to recheck.
     */
    override fun updateWishListIconsFor(variantId: String, isInWishList: Boolean) {
        recommendationsAdapter.checkIsInWishList(variantId)
    }
}
