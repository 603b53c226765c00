/*
 * Shows up to three draft strings in fixed slots of a RecyclerView row; a tap on slot n passes the
 * n-th draft to onClickDraft. bind sets the row height to 0 or wrap-content. When shouldAnimate is
 * set and the row is expanded with a list not yet animated, bind fades the slots in one after
 * another and keeps their edit views disabled until the last fade ends. bindToggle shows
 * everything at once. previousDrafts and hasAnimated carry state between binds, so the fade runs
 * once for each distinct draft list.
 */
package com.zalvatec.bloomingtalk.chat.view

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.zalvatec.bloomingtalk.databinding.ItemDraftSectionBinding

class DraftSectionViewHolder(
    private val binding: ItemDraftSectionBinding,
    private val onClickDraft: (String) -> Unit // 아이템 클릭 이벤트
) : RecyclerView.ViewHolder(binding.root) {
    /**
     * Click handlers read this list, so taps act on the drafts last given to bind; bindToggle does
     * not update it.
     */
    private var previousDrafts: List<String> = emptyList()
    private var hasAnimated = false

    // 클릭 리스너 설정 (위치 고정)
    init {
        binding.draftItem1.root.setOnClickListener {
            // getOrNull makes a tap on an empty slot do nothing.
            previousDrafts.getOrNull(0)?.let(onClickDraft)
        }
        binding.draftItem2.root.setOnClickListener {
            previousDrafts.getOrNull(1)?.let(onClickDraft)
        }
        binding.draftItem3.root.setOnClickListener {
            previousDrafts.getOrNull(2)?.let(onClickDraft)
        }
    }

    /** RecyclerView에 바인딩 */
    fun bind(drafts: List<String>, isExpanded: Boolean, shouldAnimate: Boolean) {
        // 드래프트 내용이 바뀌면 애니메이션 플래그 초기화
        if (drafts != previousDrafts) {
            // Comparison is by content, so rebinding an equal list does not replay the fade;
            // toList stores a separate copy.
            hasAnimated = false
            previousDrafts = drafts.toList()
        }

        binding.isExpanded = isExpanded
        binding.draft1 = drafts.getOrNull(0)
        binding.draft2 = drafts.getOrNull(1)
        binding.draft3 = drafts.getOrNull(2)
        binding.executePendingBindings()

        // 높이 조절
        val lp = binding.root.layoutParams as? RecyclerView.LayoutParams
        lp?.let {
            // A height of 0 hides the row while it stays in the adapter.
            it.height = if (isExpanded) RecyclerView.LayoutParams.WRAP_CONTENT else 0
            binding.root.layoutParams = it
        }

        // 애니메이션 or 즉시 표시
        if (shouldAnimate && isExpanded && !hasAnimated) {
            // 애니메이션 컨트롤
            setDraftClickEnabled(false)

            // 아이템 숨기기
            binding.draftItem1.root.alpha = 0f
            // All three slots are hidden, but only the first drafts.size slots fade back in, so
            // unused slots stay invisible.
            binding.draftItem2.root.alpha = 0f
            binding.draftItem3.root.alpha = 0f

            // 다음 프레임에서 애니메이션 시작 (크기 조절 후)
            binding.root.post {
                // hasAnimated becomes true only when this posted runnable runs, after the pending
                // layout.
                animateSequential(drafts.size)
                hasAnimated = true
            }
        } else {
            // 애니메이션 없이 즉시 표시
            binding.draftItem1.root.alpha = 1f
            binding.draftItem2.root.alpha = 1f
            binding.draftItem3.root.alpha = 1f
            setDraftClickEnabled(true)
        }
    }

    /** 일반 Toggle용 (애니메이션 없음) */
    fun bindToggle(drafts: List<String>, isExpanded: Boolean) {
        binding.isExpanded = isExpanded
        binding.draft1 = drafts.getOrNull(0)
        binding.draft2 = drafts.getOrNull(1)
        binding.draft3 = drafts.getOrNull(2)

        // 애니메이션 없이 즉시 표시
        binding.draftItem1.root.alpha = 1f
        // Unlike bind, this does not touch hasAnimated or previousDrafts.
        binding.draftItem2.root.alpha = 1f
        binding.draftItem3.root.alpha = 1f
        setDraftClickEnabled(true)

        binding.executePendingBindings()

        // 높이 조절도 즉시
        val lp = binding.root.layoutParams as? RecyclerView.LayoutParams
        lp?.let {
            it.height = if (isExpanded) RecyclerView.LayoutParams.WRAP_CONTENT else 0
            binding.root.layoutParams = it
        }
    }

    /** 순차 Fade-in */
    private fun animateSequential(draftCount: Int) {
        val views = arrayOf<View>(
            binding.draftItem1.root,
            binding.draftItem2.root,
            binding.draftItem3.root
        )

        // take caps the fade at three views. With 3 drafts the delays are 0, 1000 and 2000 ms, and
        // each fade lasts 500 ms, so clicks come back at 2500 ms.
        views.take(draftCount).forEachIndexed { index, view ->
            view.alpha = 0f
            view.animate()
                .alpha(1f)
                .setStartDelay(index * 1000L) // 1000ms 간격
                .setDuration(500L) // 500ms 애니메이션
                .withEndAction {
                    // 마지막 아이템이 끝나면 클릭 활성화
                    if (index == draftCount - 1) {
                        // With zero drafts no fade runs, so the edit views stay disabled until a
                        // later bind that does not animate.
                        setDraftClickEnabled(true)
                    }
                }
                .start()
        }
    }

    /** 드래프트 클릭 가능 여부 토글 */
    private fun setDraftClickEnabled(enabled: Boolean) {
        // Only the editDraft views are toggled; the root click listeners set in init stay active.
        binding.draftItem1.editDraft.isEnabled = enabled
        binding.draftItem2.editDraft.isEnabled = enabled
        binding.draftItem3.editDraft.isEnabled = enabled
    }
}
