package com.prinedex.slauncher;

class LoadedListener implements TimerListener {
	final AppsCustomizePagedView pagedView;

	LoadedListener(AppsCustomizePagedView pagedView) {
		this.pagedView = pagedView;
	}

	@Override
	public void onTimerFired(ResettableTimer timer) {
		pagedView.mModel.previewReorder(pagedView.mDragOriginCell,
				pagedView.mCurrentDropCell,
				pagedView.mTargetCell);
		if (pagedView.mDragInfo != null) {
			pagedView.mModel.removeItem(pagedView.mDragInfo);
			pagedView.mModel.insertItem(pagedView.mTargetCell,
					pagedView.mDragInfo);
		}
	}
}
