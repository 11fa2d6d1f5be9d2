// Stand-in for Play services' OneoffTask: a task run once. The stand-in manager runs it at once, so
// the window, persistence, network and update-current settings are checked but have no effect.
package com.google.android.gms.gcm;

/**
 * setPersisted, setRequiredNetwork and setUpdateCurrent drop their arguments in this stub, while
 * Play services keeps them on the built task.
 */
public class OneoffTask extends Task {
    private OneoffTask(Builder builder) {
        super(builder.service.getName(), builder.tag);
    }

    public static class Builder {
        private Class<? extends GcmTaskService> service;
        private String tag;
        private long windowStart = -1;
        private long windowEnd = -1;

        public Builder setPersisted(boolean persisted) {
            return this;
        }

        public Builder setService(Class<? extends GcmTaskService> service) {
            this.service = service;
            return this;
        }

        public Builder setExecutionWindow(long windowStartSeconds, long windowEndSeconds) {
            windowStart = windowStartSeconds;
            windowEnd = windowEndSeconds;
            return this;
        }

        public Builder setRequiredNetwork(int requiredNetworkState) {
            return this;
        }

        public Builder setTag(String tag) {
            this.tag = tag;
            return this;
        }

        public Builder setUpdateCurrent(boolean updateCurrent) {
            return this;
        }

        public OneoffTask build() {
            if (service == null || tag == null) {
                throw new IllegalArgumentException("Must provide a service and a tag");
            }
            if (windowStart < 0 || windowEnd < windowStart) {
                throw new IllegalArgumentException("Must provide a valid execution window");
            }
            return new OneoffTask(this);
        }
    }
}
