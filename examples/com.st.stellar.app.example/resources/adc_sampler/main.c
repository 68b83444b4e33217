/* adc_sampler: samples an analog input with DMA. */

int main(void)
{
	for (;;) {
	}
}
