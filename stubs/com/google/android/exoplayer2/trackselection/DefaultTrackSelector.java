/* Stand-in for ExoPlayer 2.8 (not served here); it decodes no media. The track selector; it keeps its parameters (the preferred audio language). */
package com.google.android.exoplayer2.trackselection;

public class DefaultTrackSelector extends MappingTrackSelector {

    private Parameters parameters = new Parameters(null);

    public DefaultTrackSelector(TrackSelection.Factory adaptiveTrackSelectionFactory) {
    }

    public Parameters getParameters() {
        return parameters;
    }

    /**
     * Only stores the parameters, unlike ExoPlayer, whose setParameters also makes the player
     * select tracks again; here a new preferred audio language changes no track.
     */
    public void setParameters(Parameters parameters) {
        this.parameters = parameters;
    }

    public static final class Parameters {

        public final String preferredAudioLanguage;

        Parameters(String preferredAudioLanguage) {
            this.preferredAudioLanguage = preferredAudioLanguage;
        }

        public ParametersBuilder buildUpon() {
            return new ParametersBuilder(this);
        }
    }

    public static final class ParametersBuilder {

        private String preferredAudioLanguage;

        ParametersBuilder(Parameters initialValues) {
            preferredAudioLanguage = initialValues.preferredAudioLanguage;
        }

        public ParametersBuilder setPreferredAudioLanguage(String preferredAudioLanguage) {
            this.preferredAudioLanguage = preferredAudioLanguage;
            return this;
        }

        public Parameters build() {
            return new Parameters(preferredAudioLanguage);
        }
    }
}
